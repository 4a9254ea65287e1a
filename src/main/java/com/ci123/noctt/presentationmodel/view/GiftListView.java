/*
 * Stand-alone contract for back-press and reload-click callbacks, outside BaseView.
 */
package com.ci123.noctt.presentationmodel.view;

public interface GiftListView {
    void onBackPress();

    void onReloadClick();
}
