/*
 * Adds one callback taking the chosen setting's index, on top of doBack.
 */
package com.ci123.noctt.presentationmodel.view;

public interface LoginChooseAccountView extends BaseView{
    void chooseSetting(int index);
}
