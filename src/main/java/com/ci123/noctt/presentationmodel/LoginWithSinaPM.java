package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.presentationmodel.view.LogWithSinaView;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * 微博登录: the login page shows once it has loaded; offline or on an error the reload view shows
 * instead, and a click on it loads the page again.
 */
@PresentationModel
public class LoginWithSinaPM implements PresentationModelMixin {
    private Context context;
    private LogWithSinaView view;

    private String title;
    private boolean webViewVisibility;
    private boolean reloadLayoutVisibility;

    public LoginWithSinaPM(Context context, LogWithSinaView view) {
        this.context = context;
        this.view = view;
        title = "微博登录";
    }

    public void doBack() {
        view.doBack();
    }

    public void doReload() {
        view.doLoad();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isWebViewVisibility() {
        return webViewVisibility;
    }

    public void setWebViewVisibility(boolean webViewVisibility) {
        this.webViewVisibility = webViewVisibility;
    }

    public boolean isReloadLayoutVisibility() {
        return reloadLayoutVisibility;
    }

    public void setReloadLayoutVisibility(boolean reloadLayoutVisibility) {
        this.reloadLayoutVisibility = reloadLayoutVisibility;
    }
}
