/*
 * Adds receiving a list of chosen images and returning the current picture paths.
 */
package com.ci123.noctt.presentationmodel.view;

import com.ci123.noctt.bean.model.ImageInfoModel;

import java.util.ArrayList;

public interface RecordAddPhotoView extends BaseView{
    void doChooseBack(ArrayList<ImageInfoModel> model);

    ArrayList<String> getPics();
}
