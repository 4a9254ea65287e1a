/*
 * Adds a countdown call taking an error code plus a code-error callback.
 */
package com.ci123.noctt.presentationmodel.view;

public interface LoginRegetPasswordView extends BaseView{
    void countDown(int error_code);

    void getCodeError();
}
