/*
 * Single callback reporting which tab index was clicked.
 */
package com.ci123.noctt.presentationmodel.view;

public interface RootView {
    void tabClicked(int index);
}
