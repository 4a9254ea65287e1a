/*
 * Hosts the registration screen and restyles its verification-code button. A RegisterPM built with
 * this fragment as its RegisterView is registered on the default EventBus in onCreate and bound to
 * the inflated layout in onCreateView. The model calls back into countDown and getCodeError.
 * onDestroy cancels any countdown before unregistering the model.
 */
package com.ci123.noctt.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.fragment.base.AbstractFragment;
import com.ci123.noctt.presentationmodel.RegisterPM;
import com.ci123.noctt.presentationmodel.view.RegisterView;
import com.ci123.noctt.tool.CountDownTool;

import me.drakeet.library.UIButton;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class RegisterFragment extends AbstractFragment implements RegisterView {

    private RegisterPM registerPM;
    private UIButton vcode_get_btn;
    private EditText vcode_edt;

    /**
     * Null until the first countDown call, and each call replaces it, which is why onDestroy
     * checks for null before cancelling.
     */
    private CountDownTool countDownTool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerPM = new RegisterPM(getActivity(), this);
        EventBus.getDefault().register(registerPM);
    }

    @Override
    public void onDestroy() {
        if (countDownTool != null) {
            countDownTool.cancel();
        }
        EventBus.getDefault().unregister(registerPM);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewBinder viewBinder = createViewBinder();
        View view = viewBinder.inflateAndBindWithoutAttachingToRoot(R.layout.fragment_register, registerPM, container);

        vcode_get_btn = (UIButton) view.findViewById(R.id.vcode_get_btn);
        vcode_edt = (EditText) view.findViewById(R.id.vcode_edt);

        return view;
    }

    @Override
    public void countDown(int sec) {
        // Focus moves to the code field, and the button takes its counting style before the timer
        // starts.
        vcode_edt.requestFocus();

        vcode_get_btn.setTextSize(14);
        vcode_get_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_get_vcode_on));
        vcode_get_btn.setTextColor(getResources().getColor(R.color.code_on));
        // The first argument is one second short of sec: for sec = 60 the tool gets 59000 with a
        // step of 1000.
        countDownTool = new CountDownTool(sec * 1000 - 1000, 1000, vcode_get_btn);
        countDownTool.setOnFinishListener(new CountDownTool.onFinishListener() {
            @Override
            public void onFinish() {
                // Resources come from the application context rather than the fragment, so this
                // callback does not depend on the fragment still being attached when the countdown
                // ends.
                vcode_get_btn.setBackgroundDrawable(EduApplication.getInstance().getContext().getResources().getDrawable(R.drawable.btn_get_vcode));
                vcode_get_btn.setTextColor(EduApplication.getInstance().getContext().getResources().getColor(R.color.code));
                vcode_get_btn.setText("获取验证码");
                vcode_get_btn.setTextSize(18);
                vcode_get_btn.setClickable(true);
            }

        });
        countDownTool.start();
    }

    /**
     * Puts back the size, background and color that countDown set; text and clickability are left
     * as they are.
     */
    @Override
    public void getCodeError() {
        vcode_get_btn.setTextSize(18);
        vcode_get_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_get_vcode));
        vcode_get_btn.setTextColor(getResources().getColor(R.color.code));
    }
}
