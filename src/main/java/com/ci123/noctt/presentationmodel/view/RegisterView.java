/*
 * Countdown call taking an error code plus a code-error callback, outside BaseView.
 */
package com.ci123.noctt.presentationmodel.view;

public interface RegisterView{
    void countDown(int error_code);

    void getCodeError();
}
