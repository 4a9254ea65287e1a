/*
 * Shared screen contract: each extending interface inherits this single back action.
 */
package com.ci123.noctt.presentationmodel.view;

public interface BaseView {
    void doBack();
}
