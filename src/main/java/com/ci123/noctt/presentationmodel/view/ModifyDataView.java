/*
 * Declares its own back-press callback rather than extending BaseView.
 */
package com.ci123.noctt.presentationmodel.view;

public interface ModifyDataView {

    void doBackPress();

}
