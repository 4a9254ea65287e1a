/*
 * Ties a SpiceManager to the screen's lifetime, starting it in onCreate and stopping it in
 * onDestroy, and sets a layout bound to a presentation model as the content view.
 */
package com.ci123.noctt.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.service.MySpiceService;
import com.octo.android.robospice.SpiceManager;

/**
 * AbstractActivity on a support FragmentActivity, for the screens that hold fragments.
 */
public abstract class AbstractFragmentActivity extends FragmentActivity {
	private final SpiceManager spiceManager = new SpiceManager(MySpiceService.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spiceManager.start(this);
	}

	@Override
	protected void onDestroy() {
		spiceManager.shouldStop();
		super.onDestroy();
	}

	public SpiceManager getSpiceManager() {
		return spiceManager;
	}

	public void initializeContentView(int layoutId, Object presentationModel) {
		// The binder inflates layoutId and binds it to presentationModel in one step, and the
		// resulting root becomes the whole content view.
		View rootView = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this)
				.inflateAndBind(layoutId, presentationModel);
		setContentView(rootView);
	}
}
