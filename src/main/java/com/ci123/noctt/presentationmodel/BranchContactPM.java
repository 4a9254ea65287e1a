/*
 * Title bar model for the branch contact screen: the back button is shown and forwards to the
 * view, while the right button is hidden, has empty text and does nothing.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.presentationmodel.view.BranchContactView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * The contact screen's title bar: back shown, right side hidden.
 */
@PresentationModel
public class BranchContactPM implements PresentationModelMixin {

    private Context context;
    private BranchContactView view;

    public BranchContactPM(Context context, BranchContactView view) {
        this.context = context;
        this.view = view;
    }

    public boolean getBackVisibility() {
        return true;
    }

    public String getTitle() {
        return "联系校区";
    }

    public String getRightText() {
        return "";
    }

    public boolean getRightVisibility() {
        return false;
    }

    public void doBack() {
        view.doBack();
    }

    /**
     * The right button is hidden, so this event has nothing to do.
     */
    public void doRight() {
    }
}
