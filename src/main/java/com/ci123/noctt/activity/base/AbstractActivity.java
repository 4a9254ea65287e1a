package com.ci123.noctt.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.service.MySpiceService;
import com.octo.android.robospice.SpiceManager;

/**
 * Base of the RoboBinding screens: inflates a layout bound to its presentation model with the
 * app's BinderFactory, and owns the SpiceManager its requests run on while the screen lives.
 */
public abstract class AbstractActivity extends Activity {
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
		View rootView = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this)
				.inflateAndBind(layoutId, presentationModel);
		setContentView(rootView);
	}
}
