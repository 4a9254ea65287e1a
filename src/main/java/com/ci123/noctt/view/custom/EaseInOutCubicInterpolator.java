package com.ci123.noctt.view.custom;

import android.animation.TimeInterpolator;

/**
 * Maps progress in [0, 1] to a cubic ease-in-out curve with 0.5 at the midpoint.
 */
public class EaseInOutCubicInterpolator implements TimeInterpolator  {

    @Override
    public float getInterpolation(float input) {
        // 0.25 doubles to 0.5 and gives 0.0625; 0.75 becomes −0.5 and gives 0.9375.
        if ((input *= 2) < 1) {
            return 0.5F * input * input * input;
        } else {
            return 0.5F * ((input -= 2) * input * input + 2);
        }
    }
}
