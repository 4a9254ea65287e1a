/*
 * Shows an operations menu for a record whose three rows (all, save and share) each dismiss the
 * popup and then post their own tag on the default EventBus for the host to act on. Passing isTwo
 * as true hides the all row, leaving only save and share. The popup keeps the host Activity so
 * that its dismiss listener can reach the Activity's window and set it back to fully opaque after
 * any kind of close.
 */
package com.ci123.noctt.view.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ci123.noctt.R;

import org.simple.eventbus.EventBus;

public class RecordDisplayOperatePopupWindow extends AbstractPopupWindow {
    private Activity activity;
    private View view;
    private RelativeLayout all_layout, save_layout, share_layout;
    private boolean isTwo = false;

    @SuppressLint("InflateParams")
    public RecordDisplayOperatePopupWindow(Activity context, boolean isTwo) {
        super(context);
        this.activity = context;
        this.isTwo = isTwo;
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_popup_record_operate, null);
        all_layout = (RelativeLayout) view.findViewById(R.id.all_layout);
        save_layout = (RelativeLayout) view.findViewById(R.id.save_layout);
        share_layout = (RelativeLayout) view.findViewById(R.id.share_layout);

        // GONE rather than INVISIBLE takes the row out of layout, so with WRAP_CONTENT sizing the
        // menu shrinks to the two remaining rows instead of leaving a blank gap.
        if(this.isTwo){
            all_layout.setVisibility(View.GONE);
        }

        all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                EventBus.getDefault().post(new Object(), "record_operate_all");
            }
        });
        save_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                EventBus.getDefault().post(new Object(), "record_operate_save");
            }
        });
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                EventBus.getDefault().post(new Object(), "record_operate_share");
            }
        });

        this.setContentView(view);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PopUp);
        // A background drawable is what lets outside touches and the back key dismiss the popup on
        // older platform levels.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from a row tap, an outside touch or the back
                // key, and sets alpha back to 1.0 so the host window is not left at whatever alpha
                // it had while the menu showed. The attributes must be written back with
                // setAttributes for the change to apply.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }


}
