/*
 * Serves a tag-choosing screen with a fixed title and a right-hand image that is reported as never
 * visible, and passes back presses to RecordChooseTagView.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.R;
import com.ci123.noctt.presentationmodel.view.RecordChooseTagView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

@PresentationModel
public class RecordChooseTagPM implements PresentationModelMixin {
    private Context context;
    private RecordChooseTagView view;

    public String getTitle() {
        return "宝宝在干嘛";
    }

    public Integer getRightSrc() {
        // A resource id; it is exposed even though getRightVisibility always returns false.
        return R.mipmap.img_default_avatar;
    }

    public boolean getRightVisibility() {
        return false;
    }

    public RecordChooseTagPM(Context context, RecordChooseTagView view) {
        this.context = context;
        this.view = view;
    }

    public void doRight() {
    }

    public void doBack() {
        // Needs the view passed to the constructor; with a null view this call would throw.
        view.doBack();
    }

}
