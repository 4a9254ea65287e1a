/*
 * Hosts the name-repertory screen. onCreate inflates the layout bound to a NameRepertoryPM and
 * registers that model on the default EventBus, and onDestroy unregisters it before the activity
 * is torn down. The model therefore receives bus events only while this activity exists.
 */
package com.ci123.noctt.activity.named;

import android.os.Bundle;
import android.view.View;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.NameRepertoryPM;
import com.ci123.noctt.presentationmodel.view.NameRepertoryView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class NameRepertoryActivity extends AbstractActivity implements NameRepertoryView{

	public static String TAG = NameRepertoryActivity.class.getSimpleName();
	
	NameRepertoryPM nrpm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nrpm = new NameRepertoryPM(this,this);
		ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
		View view = viewBinder.inflateAndBind(R.layout.activity_name_repertory, nrpm);
		setContentView(view);
		// Registration comes after binding, so any event the model handles finds its views already
		// bound.
		EventBus.getDefault().register(nrpm);
	}

	@Override
	public void doBack() {
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(nrpm);
		super.onDestroy();
	}
}
