/*
 * Adds image-show by source path and a refresh call to doBack.
 */
package com.ci123.noctt.presentationmodel.view;

public interface UploadQueueView extends BaseView{
    void doShowBig(String src);
    void doRefresh();
}
