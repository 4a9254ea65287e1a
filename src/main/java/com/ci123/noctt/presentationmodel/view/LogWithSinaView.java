/*
 * Adds a load trigger alongside the shared doBack inherited from BaseView.
 */
package com.ci123.noctt.presentationmodel.view;

public interface LogWithSinaView extends BaseView{
    void doLoad();
}
