package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.bean.model.ImageInfoModel;
import com.ci123.noctt.presentationmodel.view.CirclePublishView;
import com.ci123.noctt.util.SharedPreferencesUtils;
import com.ci123.noctt.util.ToastUtils;

import java.util.ArrayList;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.simple.eventbus.Subscriber;

/**
 * Presentation model for writing a circle topic: its title and content fields and the title bar.
 * The pictures stay with the view; publishing hands title and content to the view, which starts
 * the publish service.
 */
@PresentationModel
public class CirclePublishPM implements PresentationModelMixin {
    private Context context;
    private CirclePublishView view;

    private String title;
    private String rightText;
    /**
     * The topic being written. A draft the service saved after a failed publish comes back here.
     */
    private String titleText;
    private String contentText;

    public CirclePublishPM(Context context, CirclePublishView view) {
        this.context = context;
        this.view = view;
        title = "发帖";
        rightText = "发布";
        titleText = SharedPreferencesUtils.readStringSharedPreferences("publish_title");
        contentText = SharedPreferencesUtils.readStringSharedPreferences("publish_content");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void doBack() {
        view.doBack();
    }

    /**
     * Publishes when both the title and the content hold more than blanks.
     */
    public void doRight() {
        if (titleText == null || titleText.trim().length() == 0) {
            ToastUtils.showShort("请输入标题");
        } else if (contentText == null || contentText.trim().length() == 0) {
            ToastUtils.showShort("请输入内容");
        } else {
            view.doCirclePublish(titleText.trim(), contentText.trim());
        }
    }

    /**
     * The photos picked in the album picker.
     */
    @Subscriber(tag = "choose_multi_back")
    public void doChooseBack(ArrayList<ImageInfoModel> models) {
        view.doChooseBack(models);
    }
}
