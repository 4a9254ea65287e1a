/*
 * Holds the header state for the MineView screen: a title, right-side text, and visibility values
 * for the back and right controls, plus fixed colour resource ids. Reload clicks are forwarded to
 * the MineView passed in at construction, so that view must be supplied before any reload event
 * arrives.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.view.View;

import com.ci123.noctt.R;
import com.ci123.noctt.presentationmodel.view.MineView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * Header state for the screen driven by MineView. The weaver makes each setter tell bound views
 * of the change.
 */
@PresentationModel
public class MinePM implements PresentationModelMixin{

    private Context context;

    private MineView mineView;

    private String title;

    private String rightText;

    private Integer backVisibility;

    private Integer rightVisibility;

    /**
     * Returns the colour resource id itself, not a resolved colour value. Both colour getters
     * return the same id.
     */
    public Integer getTitleTextColor() {
        return R.color.default_txt;
    }

    public Integer getRightTextColor() {
        return R.color.default_txt;
    }

    /**
     * Starts with both side controls hidden and the right text empty, so only the title shows
     * until a setter changes them.
     */
    public MinePM(Context context, MineView mineView) {
        title = "我的";
        rightText = "";
        backVisibility = View.GONE;
        rightVisibility = View.GONE;
        this.context = context;
        this.mineView = mineView;
    }

    public void doBack() {
    }

    public void doRight() {
    }

    public void onReloadClick() {
        mineView.onReloadClick();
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

    public Integer getBackVisibility() {
        return backVisibility;
    }

    public void setBackVisibility(Integer backVisibility) {
        this.backVisibility = backVisibility;
    }

    public Integer getRightVisibility() {
        return rightVisibility;
    }

    public void setRightVisibility(Integer rightVisibility) {
        this.rightVisibility = rightVisibility;
    }

}
