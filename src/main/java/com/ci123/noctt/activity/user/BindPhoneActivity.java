/*
 * Binds the phone-binding screen to BindPhonePM and carries out the view callbacks it implements:
 * going back, greying the verification-code button, and running a per-second countdown on that
 * button.
 */
package com.ci123.noctt.activity.user;

import android.os.Bundle;
import android.widget.Button;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.BindPhonePM;
import com.ci123.noctt.presentationmodel.view.BindPhoneView;
import com.ci123.noctt.tool.CountDownTool;

public class BindPhoneActivity extends AbstractActivity implements BindPhoneView {

    private BindPhonePM bindPhonePM;
    private CountDownTool countDownTool;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPhonePM = new BindPhonePM(this, this);
        initializeContentView(R.layout.activity_user_bind_phone,bindPhonePM);
    }

    /**
     * activity 销毁
     */
    @Override
    protected void onDestroy() {
        // The timer is kept in a field so it can be cancelled here. Otherwise its ticks and finish
        // listener would keep touching the button after the activity is gone.
        if (countDownTool != null) {
            countDownTool.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPress() {
        onBackPressed();
    }

    /**
     * 获取验证码按钮被按下
     */
    @Override
    public void onClickGetVCode() {
        Button btn = (Button) findViewById(R.id.get_vcode_btn);
        btn.setBackgroundColor(getResources().getColor(R.color.vcode_gray));
    }

    /**
     * 倒计时完毕
     */
    @Override
    public void onCountDownFinish(int lastTime) {
        final Button btn = (Button) findViewById(R.id.get_vcode_btn);
        // Despite its name, this method starts the countdown. It runs lastTime seconds minus one,
        // ticking every second, so lastTime 60 runs for 59000 ms. When it finishes, the listener
        // restores the button's background, text color and label.
        countDownTool = new CountDownTool(lastTime * 1000 - 1000, 1000L, btn);
        countDownTool.setOnFinishListener(new CountDownTool.onFinishListener() {
            @Override
            public void onFinish() {
                btn.setBackgroundResource(R.drawable.bg_edt_corner_white);
                btn.setTextColor(EduApplication.getInstance().getContext()
                        .getResources().getColor(R.color.head_bg));
                btn.setText("获取验证码");
            }
        });
        countDownTool.start();
    }
}
