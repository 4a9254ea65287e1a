/*
 * Shows a menu with a modify row and a desc row; each row posts its own tag on the default
 * EventBus and then dismisses. Passing isOne as true hides the desc row, so only modify remains.
 * Unlike the other menus in this package it is never made focusable, so it does not take key focus
 * from the window beneath it.
 */
package com.ci123.noctt.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.ci123.noctt.R;

import org.simple.eventbus.EventBus;

public class RecordViewAllOperatePopupWindow extends AbstractPopupWindow {
    private View view;
    private boolean isOne = false;
    private RelativeLayout modify_layout, desc_layout;

    public RecordViewAllOperatePopupWindow(Context context, boolean isOne) {
        super(context);
        this.isOne = isOne;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_popup_record_view_all_operate, null);
        modify_layout = (RelativeLayout) view.findViewById(R.id.modify_layout);
        desc_layout = (RelativeLayout) view.findViewById(R.id.desc_layout);


        // GONE takes the desc row out of layout, so the WRAP_CONTENT size shrinks to the modify
        // row alone.
        if(this.isOne){
            desc_layout.setVisibility(View.GONE);
        }

        modify_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Object(), "record_view_all_modify");
                dismiss();
            }
        });
        desc_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new Object(), "record_view_all_desc");
                dismiss();
            }
        });

        this.setContentView(view);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PopUp);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // The background drawable is what lets setOutsideTouchable dismiss the menu on older
        // platform levels.
        this.setBackgroundDrawable(new BitmapDrawable());
    }


}
