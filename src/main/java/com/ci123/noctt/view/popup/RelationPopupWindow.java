/*
 * Lets the user pick a family relation, either by tapping one of four preset labels or by typing a
 * custom one and confirming. Every choice posts the chosen string on the default EventBus under
 * the baby_info_other tag and dismisses. The constructor registers this object with the EventBus
 * and only the dismiss listener unregisters it, so registration lasts until the popup is
 * dismissed. initialListener's TextWatcher keeps the confirm button enabled only while the edit
 * box holds text.
 */
package com.ci123.noctt.view.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ci123.noctt.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class RelationPopupWindow extends AbstractPopupWindow {
    private Activity activity;
    /**
     * The relation chosen before; it must not be null, because the constructor calls equals on it
     * directly.
     */
    private String other;
    private EditText relation_edt;
    private Button confirm_btn;
    private TextView grand_father_txt, grand_mother_txt, m_grand_father_txt, m_grand_mother_txt;

    public RelationPopupWindow(Activity activity, String other) {
        super(activity);
        EventBus.getDefault().register(this);
        this.activity = activity;
        this.other = other;
        View view = LayoutInflater.from(this.activity).inflate(R.layout.view_popup_relation, null);
        grand_father_txt = (TextView) view.findViewById(R.id.grand_father_txt);
        grand_mother_txt = (TextView) view.findViewById(R.id.grand_mother_txt);
        m_grand_father_txt = (TextView) view.findViewById(R.id.m_grand_father_txt);
        m_grand_mother_txt = (TextView) view.findViewById(R.id.m_grand_mother_txt);
        relation_edt = (EditText) view.findViewById(R.id.relation_edt);
        confirm_btn = (Button) view.findViewById(R.id.confirm_btn);

        // The presets match the four label buttons, so a current value found here needs no
        // prefill: a preset button already stands for it.
        ArrayList<String> relations = new ArrayList<>();
        relations.add("爷爷");
        relations.add("奶奶");
        relations.add("外公");
        relations.add("外婆");

        // Only a custom value is copied into the edit box. When other is empty, the literal 其他, or
        // a preset, the box stays empty and confirm keeps its layout default with no listener. The
        // styling and listener are set by hand here because setText runs before initialListener
        // adds the TextWatcher, so the watcher never sees this text.
        if (!other.equals("") && !other.equals("其他") && !relations.contains(other)) {
            relation_edt.setText(other);
            confirm_btn.setBackgroundResource(R.drawable.edt_solid3);
            confirm_btn.setTextColor(this.activity.getResources().getColor(R.color.border3));
            // confirmListener is set by a field initializer, which Java runs right after super
            // returns, so it is already non-null here even though it is declared further down.
            confirm_btn.setOnClickListener(confirmListener);
        }

        initialListener();

        this.setContentView(view);
        this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Pairs with the register call in the constructor; each dismissal, by a choice, an
                // outside touch or the back key, ends the registration.
                EventBus.getDefault().unregister(RelationPopupWindow.this);
                // Sets the activity window alpha back to 1.0 on any dismissal so the host is not
                // left at whatever alpha it had while this popup showed.
                WindowManager.LayoutParams lp = RelationPopupWindow.this.activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                RelationPopupWindow.this.activity.getWindow().setAttributes(lp);
            }
        });
    }


    private void initialListener() {
        relation_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // length counts every character, so a lone space also enables confirm. Emptying
                // the box detaches the listener, so tapping the disabled button posts nothing.
                if (relation_edt.length() >= 1) {
                    confirm_btn.setBackgroundResource(R.drawable.edt_solid3);
                    confirm_btn.setTextColor(activity.getResources().getColor(R.color.border3));
                    confirm_btn.setOnClickListener(confirmListener);
                } else {
                    confirm_btn.setBackgroundResource(R.drawable.edt_solid4);
                    confirm_btn.setTextColor(activity.getResources().getColor(R.color.border4));
                    confirm_btn.setOnClickListener(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        grand_father_txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preset taps post the fixed label under the same tag the confirm button uses, so
                // a subscriber cannot tell a tapped preset from the same text typed in.
                EventBus.getDefault().post("爷爷", "baby_info_other");
                dismiss();
            }
        });
        grand_mother_txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("奶奶", "baby_info_other");
                dismiss();
            }
        });
        m_grand_father_txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("外公", "baby_info_other");
                dismiss();
            }
        });
        m_grand_mother_txt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("外婆", "baby_info_other");
                dismiss();
            }
        });
    }

    private OnClickListener confirmListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Posts the text exactly as typed, with no trimming, so any leading or trailing spaces
            // reach the subscriber.
            EventBus.getDefault().post(relation_edt.getText().toString(), "baby_info_other");
            dismiss();
        }
    };


}
