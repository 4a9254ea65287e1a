/*
 * Declares one callback for choosing a video; it does not extend BaseView.
 */
package com.ci123.noctt.presentationmodel.view;

public interface GrowView {
    void doChooseVideo();
}
