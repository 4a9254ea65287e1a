/*
 * Has a doBack of its own but is not a BaseView subtype.
 */
package com.ci123.noctt.presentationmodel.view;

public interface NameResultView {
    void doBack();
}
