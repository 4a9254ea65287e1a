/*
 * Holds one of Android's three view visibility constants, chosen by an index into a fixed array.
 */
package com.ci123.noctt.presentationmodel.view;

import android.view.View;

public class IntegerVisibility {

    private int[] values = {View.VISIBLE,View.INVISIBLE,View.GONE};

    /**
     * Starts at 2, so getValue returns View.GONE until setIndex changes it; setIndex does no
     * bounds check, so indexes outside 0 to 2 make getValue throw.
     */
    private int currentIndex = 2;

    public int getValue() {
        return values[currentIndex];
    }

    /**
     * Wraps past the last slot, so from index 2 it returns 0.
     */
    private int nextIndex() {
        if (currentIndex + 1 >= values.length) {
            return 0;
        } else {
            return currentIndex+1;
        }
    }

    public void setIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
