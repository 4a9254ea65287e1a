package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.view.View;

import com.ci123.noctt.presentationmodel.view.GiftDetailView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * Title bar of a gift's page: the title is the page's own, set by the view as the page names it.
 * The reload image shows until a page starts loading.
 */
@PresentationModel
public class GiftDetailPM implements PresentationModelMixin {
    private Context context;
    private GiftDetailView view;
    private String title;
    private Integer reloadingVisibility;

    public GiftDetailPM(Context context, GiftDetailView view) {
        this.context = context;
        this.view = view;
        title = "";
        reloadingVisibility = View.VISIBLE;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getReloadingVisibility() {
        return reloadingVisibility;
    }

    public void setReloadingVisibility(Integer reloadingVisibility) {
        this.reloadingVisibility = reloadingVisibility;
    }

    public void doBack() {
        view.onBackPress();
    }
}
