package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.presentationmodel.view.ShowSquareView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * Presentation model for the show square's header: its title, the way back and "my shows".
 */
@PresentationModel
public class ShowSquareAtyPM implements PresentationModelMixin {

    private Context context;
    private ShowSquareView view;

    public ShowSquareAtyPM(Context context, ShowSquareView view) {
        this.context = context;
        this.view = view;
    }

    public String getTitle() {
        return "宝宝秀场";
    }

    public void doBack() {
        view.onBackPress();
    }

    public void doMyShow() {
        view.onMyShowClick();
    }
}
