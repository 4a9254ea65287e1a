/*
 * Back-press, reload and share callbacks, the share call taking a list of locked URLs.
 */
package com.ci123.noctt.presentationmodel.view;

import java.util.ArrayList;

public interface UniversalWebViewView  {
    void onBackPress();

    void onReloadClick();

    /** 体验分享锁 */
    void shareTool(ArrayList<String> lockedUrlList);

}
