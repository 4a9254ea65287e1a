/*
 * Opens the screen for accepting a family invitation identified by a code. The code comes from the
 * "code" query parameter when an ACTION_VIEW link launches the activity, and from the "code"
 * string extra otherwise; it ends up as "" rather than null. onCreate also writes the display size
 * into MConstant before building BabyInviteVerifyPM, which stays registered on the EventBus until
 * onDestroy.
 */
package com.ci123.noctt.activity.baby;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.BabyInviteVerifyPM;
import com.ci123.noctt.presentationmodel.view.BabyInviteVerifyView;

import org.simple.eventbus.EventBus;

/**
 * function: 接收家人成员邀请Activity,
 */
public class BabyInviteVerifyActivity extends AbstractActivity implements BabyInviteVerifyView{
	
	private BabyInviteVerifyPM babyInviteVerifyPM;
	private String code;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialData();
		
		WindowManager wm = getWindowManager();
		final Point size = new Point();
		// Display.getSize exists from Honeycomb on, and older versions read getWidth/getHeight
		// instead. Both branches write to MConstant, whose SCREEN_WIDTH other screens read to size
		// their layouts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			  Display d = wm.getDefaultDisplay();
			  d.getSize(size);
			  MConstant.SCREEN_WIDTH = size.x;
			  MConstant.SCREEN_HEIGHT = size.y;
		} else {
		  Display d = wm.getDefaultDisplay(); 
		  MConstant.SCREEN_WIDTH = d.getWidth();
		  MConstant.SCREEN_HEIGHT = d.getHeight();
		}
		babyInviteVerifyPM = new BabyInviteVerifyPM(this, this, code);
		initializeContentView(R.layout.activity_baby_invite_receive, babyInviteVerifyPM);
		EventBus.getDefault().register(babyInviteVerifyPM);
	}
	
	/**
	 * @function 取出Intent传递过来的数据
	 */
	private void initialData(){
		if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
			Uri uri = getIntent().getData();
			if(uri != null){
				code = uri.getQueryParameter("code");
			}
		}else{
			try {
				code = getIntent().getStringExtra("code");
			} catch (Exception e) {
				code = "";
				e.printStackTrace();
			}
		}
		// Covers a link without the parameter and an extra that is absent, so doBack can compare
		// against "".
		if(code == null)
			code = "";
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(babyInviteVerifyPM);
		super.onDestroy();
	}

	@Override
	public void doBack() {
		// With a non-empty code, back clears the activities above RootActivity and opens it
		// instead of returning to the caller. With an empty code, back behaves normally.
		if(!"".equals(code)){
			Intent intent = new Intent(this, RootActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			finish();
		}else{
			onBackPressed();
		}
	}
}
