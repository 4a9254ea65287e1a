/*
 * Adds one selection callback carrying a readiness flag to BaseView.
 */
package com.ci123.noctt.presentationmodel.view;

public interface RecordChooseNormalDetailView extends BaseView{
    void doSelect(boolean isReady);
}
