/*
 * Single flip callback; this interface does not extend BaseView.
 */
package com.ci123.noctt.presentationmodel.view;

public interface LoginView {
    void doFlip();

}
