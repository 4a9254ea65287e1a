/*
 * Main activity that hosts four tab fragments in R.id.fragment_layout. onCreate starts the shared
 * SpiceManager if needed and stores the screen size in MConstant. It then runs the update check,
 * sends a user-info request and inflates activity_root bound to a RootPM that gets this activity
 * as its RootView. tabClicked, the RootView callback, switches the visible fragment. A static
 * count of live roots decides when onDestroy lets the manager stop, and back must be pressed twice
 * within three seconds to finish.
 */
package com.ci123.noctt.activity;

import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractFragmentActivity;
import com.ci123.noctt.bean.UserCenterBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.fragment.root.CircleFragment;
import com.ci123.noctt.fragment.root.FoundFragment;
import com.ci123.noctt.fragment.root.GrowFragment;
import com.ci123.noctt.fragment.root.SchoolFragment;
import com.ci123.noctt.presentationmodel.RootPM;
import com.ci123.noctt.presentationmodel.view.RootView;
import com.ci123.noctt.request.UserInfoRequest;
import com.ci123.noctt.util.SharedPreferencesUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.util.upload.ImportHelper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RootActivity extends AbstractFragmentActivity implements RootView {
	
	private final String TAG = "root_activity";
	/**
	 * Counts RootActivity instances between onCreate and onDestroy; static so every instance
	 * shares it.
	 */
	private static int roots = 0;
	
	@InjectView(R.id.tab_layout)
	public RelativeLayout tab_layout;
	
	/**
	 * Only schoolFragment is ever assigned. Fragments made by tabClicked live only in the
	 * fragments array, so the circle, found and grow getters keep returning null.
	 */
	private SchoolFragment schoolFragment = null;
	private CircleFragment circleFragment = null;
	private FoundFragment foundFragment = null;
	private GrowFragment growFragment = null;
	private Fragment[] fragments;
	private HashMap<String, String> userParams;
	
	public GrowFragment getGrowFragment() { return growFragment; }
	public SchoolFragment getSchoolFragment() { return schoolFragment; }
	public CircleFragment getCircleFragment() { return circleFragment; }
	public FoundFragment getFoundFragment() { return foundFragment; }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MConstant.RECORD_LIMIT = 6;	
		// The SpiceManager is shared app-wide; the check avoids starting it twice, and the last
		// root's onDestroy asks it to stop: a root opened with CLEAR_TOP is created before the old
		// one is destroyed, so the manager outlives the root that started it.
		roots++;
		if (!EduApplication.getInstance().getSpiceManager().isStarted()) {
			EduApplication.getInstance().getSpiceManager().start(getApplicationContext());
		}
		
		initialAppStart();
		
		//获取屏幕的宽
		WindowManager wm = this.getWindowManager();
		Point size = new Point();
		// Display.getSize exists from API 13; older devices fall back to the width and height
		// getters.
		if (Build.VERSION.SDK_INT >= 13) {
			wm.getDefaultDisplay().getSize(size);
			MConstant.SCREEN_WIDTH = size.x;
			MConstant.SCREEN_HEIGHT = size.y;
		}else{
			Display d = wm.getDefaultDisplay();
			MConstant.SCREEN_WIDTH = d.getWidth();
			MConstant.SCREEN_HEIGHT = d.getHeight();
		}

        initialUMUpdate();
		
		// The reply to this request only writes MConstant and preferences, so it can be sent
		// before the layout exists.
		initialData();
		
		RootPM rootPM = new RootPM(this, this);
		View rootView = EduApplication.getInstance().getReusableBinderFactory()
				.createViewBinder(this).inflateAndBind(R.layout.activity_root, rootPM);
		setContentView(rootView);
		
		// Must follow setContentView, because it looks up tab_layout in the inflated content view.
		ButterKnife.inject(this);
		
		// Runs after setContentView so the fragment_layout container exists when the transaction
		// commits.
		initFragments();
		
	}

	private void initialAppStart() { }

	private void initialUMUpdate() {
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        UmengUpdateAgent.update(RootActivity.this);
    }

	@Override
	protected void onDestroy() {
		// Pre-decrement stops the manager only when the last root goes: with two roots the count
		// drops from 2 to 1 and nothing stops.
		if (--roots == 0)
			EduApplication.getInstance().getSpiceManager().shouldStop();
		super.onDestroy();
	}

	private long exitTime = 0;

	/**
	 * A first press, or one more than 3000 ms after the last toast, shows the toast and restarts
	 * the window. Presses at 10000 and 11500 ms differ by 1500, so the second clears ImportHelper
	 * and finishes.
	 */
	public void onBackPressed() {
		if ((System.currentTimeMillis() - exitTime) > 3000) {
			ToastUtils.showShort("再按一次退出家校通");
			exitTime = System.currentTimeMillis();
		} else {
			ImportHelper.setmImportHelper(null);
			finish();
		}
	}
	
	private void initialData(){
		getUserInfo();
	}

	private void initFragments(){
		schoolFragment = new SchoolFragment();
		// Index order school, circle, found, grow matches the cases in tabClicked; only index 0
		// holds an instance here.
		fragments = new Fragment[]{schoolFragment,circleFragment,foundFragment,growFragment};
		
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		trx.add(R.id.fragment_layout,  schoolFragment).show(schoolFragment).commit();
	}

	@Override
	public void tabClicked(int i) {
		Log.d(TAG,"tab clicked:" + i);
		// Expects i from 0 to 3; each tab's fragment is made on its first click and reused after
		// that.
		if(fragments[i] == null){
			switch (i){
			case 0:
				fragments[i] = new SchoolFragment();
				break;
			case 1:
				fragments[i] = new CircleFragment();
				break;
			case 2:
				fragments[i] = new FoundFragment();
				break;
			case 3:
				fragments[i] = new GrowFragment();
				break;
			}
		}
		
		// Hides every fragment made so far, adds the chosen one on its first display and shows it,
		// all in one commit, so one tab is visible at a time.
		FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		if(fragments[0]!=null)
			trx.hide(fragments[0]);
		if(fragments[1]!=null)
			trx.hide(fragments[1]);
		if(fragments[2]!=null)
			trx.hide(fragments[2]);
		if(fragments[3]!=null)
			trx.hide(fragments[3]);
		if(!fragments[i].isAdded())
			trx.add(R.id.fragment_layout, fragments[i]);
		trx.show(fragments[i]).commit();
	}
	
	public void getUserInfo() {
		// Posts the envelope from generateUserParams to MAPI.USER; a failed request is ignored.
		generateUserParams();
		UserInfoRequest request = new UserInfoRequest();
		request.setUrl(MAPI.USER);
		request.setPostParameters(userParams);
		getSpiceManager().execute(request, new RequestListener<UserCenterBean>() {
			@Override
			public void onRequestFailure(SpiceException spiceException) {
			}

			@Override
			public void onRequestSuccess(UserCenterBean userInfoBean) {
				// Acts only when ret is "1". It reads the first userinfos entry and copies it both
				// into MConstant and into shared preferences under matching key names.
				if (userInfoBean.ret.equals("1")) {
					MConstant.M_USERID = userInfoBean.data.userinfos.get(0).user_id;
					MConstant.M_AVATAR = userInfoBean.data.userinfos.get(0).avatar;
					MConstant.M_NICKNAME = userInfoBean.data.userinfos.get(0).nickname;
					MConstant.M_LEVEL = userInfoBean.data.userinfos.get(0).level;

					SharedPreferencesUtils.saveStringSharedPreferences("M_USERID", userInfoBean.data.userinfos.get(0).user_id);
					SharedPreferencesUtils.saveStringSharedPreferences("M_AVATAR", userInfoBean.data.userinfos.get(0).avatar);
					SharedPreferencesUtils.saveStringSharedPreferences("M_NICKNAME", userInfoBean.data.userinfos.get(0).nickname);
					SharedPreferencesUtils.saveStringSharedPreferences("M_LEVEL", userInfoBean.data.userinfos.get(0).level);
				}
			}
		});
	}

	/**
	 * Builds {"head":{"token":…,"debug":…},"data":{}} and stores its JSON text as the single POST
	 * parameter named data.
	 */
	private void generateUserParams() {
		JSONObject param = new JSONObject();

		// 拼接head
		JSONObject headParam = new JSONObject();
		try {
			headParam.put("token", MConstant.DEFAULT_TOKEN);
			headParam.put("debug", MConstant.M_DEBUG);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 拼接data
		JSONObject dataParam = new JSONObject();

		try {
			param.put("head", headParam);
			param.put("data", dataParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String dataStr = param.toString();

		userParams = new HashMap<String, String>();
		userParams.put("data", dataStr);
	}
}
