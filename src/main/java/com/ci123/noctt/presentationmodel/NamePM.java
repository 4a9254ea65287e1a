/*
 * Holds the naming screen's header state: a fixed title and two tab colour fields that hold
 * opposite colour resource ids, one per tab. changeToName() and changeToTestName() swap which tab
 * gets head_bg. doBack() is handed on to the view.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.R;
import com.ci123.noctt.presentationmodel.view.NameView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * Presentation model for the naming screen's header: its two tabs, naming (page 0) and testing a
 * name (page 1); the page shown has its tab in the head colour.
 */
@PresentationModel
public class NamePM implements PresentationModelMixin {

    private Context context;
    private NameView view;
    private Integer nameTabColor;
    private Integer testNameTabColor;

    public NamePM(Context context, NameView view) {
        this.context = context;
        this.view = view;
        // Sets both tab colours before any binding reads them; without this call both getters
        // would return null.
        changeToName();
    }

    public String getTitle() {
        return "宝宝起名";
    }

    public Integer getNameTabColor() {
        return nameTabColor;
    }

    public void setNameTabColor(Integer nameTabColor) {
        this.nameTabColor = nameTabColor;
    }

    public Integer getTestNameTabColor() {
        return testNameTabColor;
    }

    public void setTestNameTabColor(Integer testNameTabColor) {
        this.testNameTabColor = testNameTabColor;
    }

    public void changeToName() {
        // The chosen tab gets head_bg and the other gets light_black. changeToTestName() is the
        // exact mirror, so after either call exactly one tab holds head_bg.
        setNameTabColor(R.color.head_bg);
        setTestNameTabColor(R.color.light_black);
    }

    public void changeToTestName() {
        setNameTabColor(R.color.light_black);
        setTestNameTabColor(R.color.head_bg);
    }

    public void doBack() {
        view.doBack();
    }
}
