package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.presentationmodel.view.SingleShowView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * Presentation model for one show's header: the title (the show's once it has loaded) and the way
 * back.
 */
@PresentationModel
public class SingleShowPM implements PresentationModelMixin {

    private Context context;
    private SingleShowView view;
    private String title = "";

    public SingleShowPM(Context context, SingleShowView view) {
        this.context = context;
        this.view = view;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void doBack() {
        view.doBack();
    }
}
