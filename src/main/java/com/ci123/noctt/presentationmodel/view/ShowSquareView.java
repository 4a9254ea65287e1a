/*
 * Stand-alone contract for back-press and my-show click callbacks, outside BaseView.
 */
package com.ci123.noctt.presentationmodel.view;

/**
 * 慧学show广场
 */
public interface ShowSquareView {

    void onBackPress();


    void onMyShowClick();

}
