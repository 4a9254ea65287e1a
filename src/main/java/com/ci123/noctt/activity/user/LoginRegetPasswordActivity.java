/*
 * Drives the password-recovery screen for LoginRegetPasswordPM. The activity registers the model
 * on the default EventBus in onCreate and unregisters it in onDestroy. The model calls back
 * through the view interface: countDown switches the code button to its active style and starts a
 * timer on it, getCodeError puts the idle style back, and doBack leaves the screen.
 */
package com.ci123.noctt.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.LoginRegetPasswordPM;
import com.ci123.noctt.presentationmodel.view.LoginRegetPasswordView;
import com.ci123.noctt.tool.CountDownTool;

import me.drakeet.library.UIButton;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class LoginRegetPasswordActivity extends AbstractActivity implements LoginRegetPasswordView{
	private LoginRegetPasswordPM loginRegetPasswordPM;
	private CountDownTool countDownTool;
	private UIButton vcode_get_btn;
	private EditText vcode_edt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginRegetPasswordPM = new LoginRegetPasswordPM(this, this);
		EventBus.getDefault().register(loginRegetPasswordPM);
        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View rootView = viewBinder.inflateAndBind(R.layout.activity_login_reget_password, loginRegetPasswordPM);
        vcode_get_btn = (UIButton) rootView.findViewById(R.id.vcode_get_btn);
        vcode_edt = (EditText) rootView.findViewById(R.id.vcode_edt);
        setContentView(rootView);
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before teardown so its finish listener does not restyle a button
		// whose activity is gone.
		if (countDownTool != null) {
			countDownTool.cancel();
		}
		EventBus.getDefault().unregister(loginRegetPasswordPM);
		super.onDestroy();
	}
	@Override
	public void countDown(int count) {
        final int time = count;
        // Focus moves to the code field so the user can type the code as soon as it has been
        // requested.
        vcode_edt.requestFocus();
        vcode_get_btn.setTextSize(14.0f);
        vcode_get_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_get_vcode_on));
        vcode_get_btn.setTextColor(getResources().getColor(R.color.code_on));
        // The timer runs count minus one seconds in one-second steps, so count 60 gives 59000 ms.
        // Its finish listener restores the idle background, color, label and 18-point size, and
        // makes the button clickable again.
        countDownTool = new CountDownTool(time*1000-1000, 1000L, vcode_get_btn);
        countDownTool.setOnFinishListener(new CountDownTool.onFinishListener() {


			@Override
			public void onFinish() {
                vcode_get_btn.setBackgroundDrawable(
                        EduApplication.getInstance().getContext().getResources().getDrawable(R.drawable.btn_get_vcode));
                vcode_get_btn.setTextColor(EduApplication.getInstance().getContext().getResources().getColor(R.color.code));
                vcode_get_btn.setText("获取验证码");
                vcode_get_btn.setTextSize(18.0f);
                vcode_get_btn.setClickable(true);
			}
		});
        countDownTool.start();
	}

	@Override
	public void getCodeError() {
		// Restores the same idle size, background and color that the finish listener uses, without
		// starting any timer.
		vcode_get_btn.setTextSize(18.0f);
		vcode_get_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_get_vcode));
        vcode_get_btn.setTextColor(getResources().getColor(R.color.code));
    }

	@Override
	public void doBack() {
		onBackPressed();
	}
}
