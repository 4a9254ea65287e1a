/*
 * Shows a small like-and-reply bar placed beside an anchor view for one record. The host attaches
 * the record with setRecord, calls checkZan with the record's like flag to set the label and
 * whether liking is still possible, then calls show with the anchor view. With a record attached,
 * liking starts ZanService with it and replying posts the record on the EventBus. Without one,
 * both actions only post plain tags. Both actions dismiss the bar.
 */
package com.ci123.noctt.view.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.service.ZanService;
import com.ci123.noctt.util.DensityUtils;

import org.simple.eventbus.EventBus;

public class RecordOtherOperatePopupWindow extends AbstractPopupWindow {
    private Context context;
    private View view;
    /**
     * Reused buffer that getLocationOnScreen fills with the anchor's x and y on each show call.
     */
    private final int[] location = new int[2];
    private RelativeLayout zan_layout, reply_layout;
    private TextView zan_txt;
    private ImageView zan_img;
    /**
     * Null switches both actions to the tag-only events. Nothing clears it, so a reused popup
     * keeps the last record until setRecord is called again.
     */
    private RecordModel record;
    /**
     * Kept so checkZan can reattach the same like handler after a tap has removed it from
     * zan_layout.
     */
    private View.OnClickListener zanListener;

    public RecordModel getRecord() {
        return record;
    }

    public void setRecord(RecordModel record) {
        this.record = record;
    }

    public RecordOtherOperatePopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_popup_record_other_operate, null);
        zan_layout = (RelativeLayout) view.findViewById(R.id.zan_layout);
        reply_layout = (RelativeLayout) view.findViewById(R.id.reply_layout);
        zan_txt = (TextView) view.findViewById(R.id.zan_txt);
        zan_img = (ImageView) view.findViewById(R.id.zan_img);

        reply_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (record == null) {
                    EventBus.getDefault().post(new Object(), "record_detail_reply");
                } else {
                    // With a record attached, the record itself is the payload, so the subscriber
                    // receives the exact record the reply is about.
                    EventBus.getDefault().post(record, "record_show_reply_popup");
                }
                dismiss();
            }
        });
        zan_layout.setOnClickListener(zanListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zan_txt.setText("已赞");
                // Removing the listener makes a second tap do nothing, so at most one like is sent
                // until checkZan restores the listener.
                zan_layout.setOnClickListener(null);
                if (record == null) {
                    EventBus.getDefault().post(new Object(), "record_detail_zan");
                } else {
                    // Hands the record to ZanService as an extra under the key record; RecordModel
                    // must implement Serializable for putSerializable to accept it.
                    Intent intent = new Intent(context, ZanService.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("record", record);
                    intent.putExtras(bundle);
                    context.startService(intent);
                }
                dismiss();
            }
        });

        this.setContentView(view);
        // Fixes the bar at 160 by 36 through DensityUtils.dip2px. show reads these values back
        // through getWidth and getHeight, so changing them also moves where the bar lands.
        this.setWidth(DensityUtils.dip2px(EduApplication.getInstance().getContext(), 160));
        this.setHeight(DensityUtils.dip2px(EduApplication.getInstance().getContext(), 36));
        this.setAnimationStyle(R.style.PopUp);
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Places the popup left of v with a 10 px gap and centers it vertically on v. Example: anchor
     * at x 500, y 800, 40 px tall, popup 320 by 72 px: x = 500 - 320 - 10 = 170 and y = 800 - (72
     * - 40) / 2 = 784. Integer division drops the half pixel when the height difference is odd.
     */
    public void show(View v) {
        v.getLocationOnScreen(location);
        showAtLocation(v, Gravity.NO_GRAVITY,
                location[0] - getWidth() - 10,
                location[1] - (getHeight() - v.getHeight()) / 2);
    }

    /**
     * Only "1" marks the item as liked; null or any other value shows the unliked text. The else
     * branch sets the like listener again, so the popup can be reused for another record.
     */
    public void checkZan(String zan_has) {
        if ("1".equals(zan_has)) {
            zan_txt.setText("已赞");
            zan_layout.setOnClickListener(null);
        } else {
            zan_txt.setText("赞");
            zan_layout.setOnClickListener(zanListener);
        }
    }


}
