/*
 * Single back-press callback, kept independent of BaseView and its doBack.
 */
package com.ci123.noctt.presentationmodel.view;

public interface ModifyPassWordView {

    void onBackPress();

}
