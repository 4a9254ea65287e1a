/*
 * Counts down from a given duration and, when built with a Button, keeps it unclickable while
 * showing the remaining whole seconds on each tick, then makes it clickable again at the end. An
 * optional listener is told when the countdown finishes, just before the button becomes clickable
 * again.
 */
package com.ci123.noctt.tool;

import android.os.CountDownTimer;
import android.widget.Button;

public class CountDownTool extends CountDownTimer {

    private Button btn;
    private onFinishListener onFinishListener;

    public CountDownTool(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.btn = button;
    }

    public CountDownTool(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        if (onFinishListener != null)
            onFinishListener.onFinish();
        if (btn != null)
            btn.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (btn == null)
            return;
        btn.setClickable(false);
        // Integer division drops the fraction, so 4999 ms left shows as 4 seconds.
        btn.setText(new StringBuilder(millisUntilFinished / 1000 + "秒后重新获取"));
    }

    public CountDownTool.onFinishListener getOnFinishListener() {
        return onFinishListener;
    }

    public void setOnFinishListener(CountDownTool.onFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public interface onFinishListener {
        void onFinish();
    }

}
