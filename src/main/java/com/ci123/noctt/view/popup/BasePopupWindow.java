package com.ci123.noctt.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * A popup that covers the whole activity. Subclasses give its view (getPopupView), the part that
 * plays the show animation (getAnimView) and the part that closes it when tapped
 * (getClickToDismissView). The back key closes it too.
 */
public abstract class BasePopupWindow {

    protected Activity mContext;
    protected View mPopupView;
    protected View mAnimView;
    protected PopupWindow mPopupWindow;

    public BasePopupWindow(Activity context) {
        mContext = context;
        // Subclasses build their view from mContext here, before their own fields are set.
        mPopupView = getPopupView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mAnimView = getAnimView();
        getClickToDismissView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    protected abstract Animation getShowAnimation();

    protected abstract View getClickToDismissView();

    protected abstract View getPopupView();

    protected abstract View getAnimView();

    public void showPopupWindow() {
        mPopupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        mAnimView.startAnimation(getShowAnimation());
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    protected View getPopupViewById(int resId) {
        return LayoutInflater.from(mContext).inflate(resId, null);
    }

    /**
     * Vertical slide from fromY to toY (pixels, relative to the view's place) in durationMillis.
     */
    protected Animation getTranslateAnimation(int fromY, int toY, int durationMillis) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(durationMillis);
        return animation;
    }
}
