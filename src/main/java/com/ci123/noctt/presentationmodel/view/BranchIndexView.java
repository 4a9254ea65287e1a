/*
 * Extends BaseView with one extra call that scrolls the screen to the top.
 */
package com.ci123.noctt.presentationmodel.view;

public interface BranchIndexView extends BaseView{
    void scrollToTop();
}
