/*
 * Tab indexes run from 0 to 3 in the order School, Circle, Found, Grow. markTab sets the four mark
 * fields, and each click handler goes through clickTab with its fixed index.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.view.View;

import com.ci123.noctt.presentationmodel.view.RootView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * The root screen's tab bar: School, Circle, Found and Grow. A click marks its tab (the bar under it) and asks the
 * screen to show that tab's fragment; the screen opens on School.
 */
@PresentationModel
public class RootPM implements PresentationModelMixin {
    private Context context;
    private RootView view;

    private Integer schoolMark;
    private Integer circleMark;
    private Integer foundMark;
    private Integer growMark;

    public RootPM(Context context, RootView view) {
        this.context = context;
        this.view = view;
        // Marking tab 0 here gives all four marks a value before any binding reads them: School
        // visible and the rest invisible.
        markTab(0);
    }

    /**
     * Exactly one mark becomes VISIBLE when index is 0 to 3; for example, markTab(2) shows
     * foundMark and hides the other three. An index outside that range hides all four.
     */
    private void markTab(int index) {
        setSchoolMark(index == 0 ? View.VISIBLE : View.INVISIBLE);
        setCircleMark(index == 1 ? View.VISIBLE : View.INVISIBLE);
        setFoundMark(index == 2 ? View.VISIBLE : View.INVISIBLE);
        setGrowMark(index == 3 ? View.VISIBLE : View.INVISIBLE);
    }

    private void clickTab(int index) {
        markTab(index);
        // The marks are updated before the view is told which tab was clicked.
        view.tabClicked(index);
    }

    public void onSchoolClick() {
        clickTab(0);
    }

    public void onCircleClick() {
        clickTab(1);
    }

    public void onFoundClick() {
        clickTab(2);
    }

    public void onGrowClick() {
        clickTab(3);
    }

    public Integer getSchoolMark() {
        return schoolMark;
    }

    public void setSchoolMark(Integer schoolMark) {
        this.schoolMark = schoolMark;
    }

    public Integer getCircleMark() {
        return circleMark;
    }

    public void setCircleMark(Integer circleMark) {
        this.circleMark = circleMark;
    }

    public Integer getFoundMark() {
        return foundMark;
    }

    public void setFoundMark(Integer foundMark) {
        this.foundMark = foundMark;
    }

    public Integer getGrowMark() {
        return growMark;
    }

    public void setGrowMark(Integer growMark) {
        this.growMark = growMark;
    }
}
