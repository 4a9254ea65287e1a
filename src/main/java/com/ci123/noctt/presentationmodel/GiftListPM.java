package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.presentationmodel.view.GiftListView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * Title bar of the gift page; back and reload go to the view, which holds the web page.
 */
@PresentationModel
public class GiftListPM implements PresentationModelMixin {
    private Context context;
    private GiftListView view;
    private String title;

    public GiftListPM(Context context, GiftListView view) {
        this.context = context;
        this.view = view;
        title = "礼品";
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void doBack() {
        view.onBackPress();
    }

    public void onReloadClick() {
        view.onReloadClick();
    }
}
