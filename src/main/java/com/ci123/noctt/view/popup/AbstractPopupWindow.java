/*
 * Gives the popups in this package one shared base type by mirroring each PopupWindow constructor
 * and passing its arguments straight to super, with no state or behavior of its own; the
 * subclasses here all build on the Context form.
 */
package com.ci123.noctt.view.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class AbstractPopupWindow extends PopupWindow {
    /**
     * PopupWindow only has this four-argument constructor from API level 21; the annotation
     * silences lint only, so calling this constructor on an older device still fails at runtime.
     */
    @SuppressLint("NewApi")
    public AbstractPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AbstractPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AbstractPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractPopupWindow(Context mContext) {
        super(mContext);
    }

    public AbstractPopupWindow(int width, int height) {
        super(width, height);
    }

    public AbstractPopupWindow(View contentView, int width, int height,
                               boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public AbstractPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public AbstractPopupWindow(View contentView) {
        super(contentView);
    }
}
