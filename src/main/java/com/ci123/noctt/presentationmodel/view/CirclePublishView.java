/*
 * Screen contract that receives chosen images as a list and publishes text together with a tag.
 */
package com.ci123.noctt.presentationmodel.view;

import com.ci123.noctt.bean.model.ImageInfoModel;

import java.util.ArrayList;

public interface CirclePublishView extends BaseView{
    void doChooseBack(ArrayList<ImageInfoModel> model);

    void doCirclePublish(String context,String tag);
}
