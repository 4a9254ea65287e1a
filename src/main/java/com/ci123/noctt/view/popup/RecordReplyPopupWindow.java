/*
 * Shows a full-width reply input with a confirm text button, brings up the keyboard shortly after
 * construction and hides it again whenever the popup closes. The confirm button only hides the
 * keyboard and dismisses; it posts nothing. reply_edt is public, and this class itself never reads
 * its text.
 */
package com.ci123.noctt.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.util.KeyboardUtils;

public class RecordReplyPopupWindow extends AbstractPopupWindow {
    private Context context;
    private View view;
    public EditText reply_edt;
    private TextView reply_confirm_txt;

    public RecordReplyPopupWindow(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_popup_reply, null);
        reply_edt = (EditText) view.findViewById(R.id.reply_edt);
        reply_confirm_txt = (TextView) view.findViewById(R.id.reply_confirm_txt);

        reply_confirm_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(reply_edt);
                dismiss();
            }
        });

        // new Handler() binds to the constructing thread's Looper, so the constructor must run on
        // a Looper thread such as the main thread. The 100 ms delay moves the keyboard request
        // past construction, since the popup cannot be showing yet at this point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(reply_edt);
            }
        }, 100);

        // ADJUST_RESIZE makes the popup window resize when the keyboard opens, so the input is not
        // covered by it.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        this.setContentView(view);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PopUp);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hiding the keyboard here also covers outside touches and the back key, which
                // close the popup without going through the confirm handler.
                KeyboardUtils.hideKeyboard(reply_edt);
            }
        });
    }


}
