/*
 * One reload-click callback, declared outside the BaseView hierarchy.
 */
package com.ci123.noctt.presentationmodel.view;

public interface MineView {
    void onReloadClick();
}
