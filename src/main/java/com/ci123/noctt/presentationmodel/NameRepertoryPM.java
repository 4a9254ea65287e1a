/*
 * Backs the name repertory screen: getTitle() returns a fixed title string and doBack() hands the
 * back action straight to the view supplied at construction.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.presentationmodel.view.NameRepertoryView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * Presentation model for the name repertory screen: its title and the way back.
 */
@PresentationModel
public class NameRepertoryPM implements PresentationModelMixin {

    private Context context;
    private NameRepertoryView view;

    /**
     * Stores both arguments as given; no work is done until getTitle() or doBack() is called.
     */
    public NameRepertoryPM(Context context, NameRepertoryView view) {
        this.context = context;
        this.view = view;
    }

    public String getTitle() {
        return "名字库";
    }

    public void doBack() {
        view.doBack();
    }
}
