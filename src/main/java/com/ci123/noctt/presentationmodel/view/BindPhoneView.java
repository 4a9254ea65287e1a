/*
 * Stand-alone contract for back, code-request and countdown-finish callbacks with an error code.
 */
package com.ci123.noctt.presentationmodel.view;

public interface BindPhoneView {
    void onBackPress();

    void onClickGetVCode();

    void onCountDownFinish(int error_code);

}
