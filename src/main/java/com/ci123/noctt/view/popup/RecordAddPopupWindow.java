/*
 * Shows a full-width bottom sheet with two photo buttons, and the popup itself never handles
 * photos. A tap posts an event on the default EventBus under that button's own tag and then
 * dismisses the sheet. Subscribers learn which button was pressed only from the tag, since the
 * payload is a bare Object. The constructor does all the setup in order: it inflates the layout,
 * wires the buttons, then applies size, animation and dismissal behavior.
 */
package com.ci123.noctt.view.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.ci123.noctt.R;

import me.drakeet.library.UIButton;

import org.simple.eventbus.EventBus;

public class RecordAddPopupWindow extends AbstractPopupWindow {
    private Activity activity;
    private View view;
    private UIButton choose_photo_btn;
    private UIButton import_photo_btn;

    public RecordAddPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        view = LayoutInflater.from(this.activity).inflate(R.layout.view_popup_record_add, null);
        choose_photo_btn = (UIButton) view.findViewById(R.id.choose_photo_btn);
        import_photo_btn = (UIButton) view.findViewById(R.id.import_photo_btn);

        choose_photo_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                EventBus.getDefault().post(new Object(), "record_add_choose_photo");
                dismiss();
            }
        });
        import_photo_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                EventBus.getDefault().post(new Object(), "record_add_import_photo");
                dismiss();
            }
        });
        this.setContentView(view);
        // MATCH_PARENT width with WRAP_CONTENT height spans the screen width and lets the inflated
        // layout decide how tall the sheet is.
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.ShowFromBottomAnimation);
        // Gives the popup a background drawable, which PopupWindow needs on older platform levels
        // before outside touches and the back key can dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        // Outside touches plus focus let a tap outside the sheet or the back key close it without
        // either button being pressed.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }
}
