package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.presentationmodel.view.TestNameFrgView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * Presentation model for the naming screen's second page, testing a name.
 */
@PresentationModel
public class TestNameFrgPM implements PresentationModelMixin {

    private Context context;
    private TestNameFrgView view;

    public TestNameFrgPM(Context context, TestNameFrgView view) {
        this.context = context;
        this.view = view;
    }
}
