/*
 * Opens the screen for inviting a family member. The baby's avatar and the relation id from the
 * intent extras go to BabyInviteSendPM, which the layout is bound to.
 */
package com.ci123.noctt.activity.baby;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.BabyInviteSendPM;
import com.ci123.noctt.presentationmodel.view.BabyInviteSendView;

/**
 * function: 邀请家人成员的Activity
 */
public class BabyInviteSendActivity extends AbstractActivity implements BabyInviteSendView{
	
	private BabyInviteSendPM babyInviteSendPM;
	private String avatar;
	private String relId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialData();
		babyInviteSendPM = new BabyInviteSendPM(this, this, avatar, relId);
		initializeContentView(R.layout.activity_baby_invite_send, babyInviteSendPM);
	}

	/**
	 * @function 取出Intent传递过来的数据
	 */
	private void initialData(){
		// If the extras are missing, both values stay null. BabyFamilyActivity sends "0" as rel_id
		// for the slot that has no relation.
		try {
			avatar = getIntent().getExtras().getString("avatar");
			relId = getIntent().getExtras().getString("rel_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void doBack() {
		onBackPressed();
	}
}
