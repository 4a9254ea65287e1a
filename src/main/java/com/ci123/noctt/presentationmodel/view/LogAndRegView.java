/*
 * Two switch calls that set the screen to either its log or reg mode.
 */
package com.ci123.noctt.presentationmodel.view;

public interface LogAndRegView {
    void setToLog();

    void setToReg();
}
