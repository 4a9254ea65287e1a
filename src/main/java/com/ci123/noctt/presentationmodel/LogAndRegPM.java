package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.presentationmodel.view.LogAndRegView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * The login and register screen's header: its two titles turn the pager to their page. The
 * context is the screen itself, which is the view.
 */
@PresentationModel
public class LogAndRegPM implements PresentationModelMixin {
    private Context context;
    private LogAndRegView view;

    public LogAndRegPM(Context context) {
        this.context = context;
        this.view = (LogAndRegView) context;
    }

    public void toLogin() {
        view.setToLog();
    }

    public void toRegister() {
        view.setToReg();
    }
}
