package com.ci123.noctt.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds two faces as its first two children and shows one at a time. doAnimation turns the layout
 * over around its vertical axis: halfway through, the shown face is swapped for the other one.
 */
public class FlipLayout extends FrameLayout {

    private static final long HALF_DURATION = 200;
    private boolean flipping = false;

    public FlipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is the front face; the second starts hidden.
        if (getChildCount() > 1) {
            getChildAt(1).setVisibility(View.GONE);
        }
    }

    public void doAnimation() {
        // A tap during a running flip is ignored, so the faces never get out of step.
        if (flipping || getChildCount() < 2) {
            return;
        }
        flipping = true;
        animate().rotationY(90).setDuration(HALF_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                View front = getChildAt(0);
                View back = getChildAt(1);
                boolean frontShown = front.getVisibility() == View.VISIBLE;
                front.setVisibility(frontShown ? View.GONE : View.VISIBLE);
                back.setVisibility(frontShown ? View.VISIBLE : View.GONE);
                setRotationY(-90);
                animate().rotationY(0).setDuration(HALF_DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        flipping = false;
                    }
                });
            }
        });
    }
}
