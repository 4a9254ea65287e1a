package com.ci123.noctt.util;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Small view animations of the app's own.
 */
public class AnimationUtils {

    /**
     * Counts the number that target shows up from start to end over duration milliseconds.
     */
    public static void autoIncrement(final TextView target, int start, int end, long duration) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
