/*
 * Shows a naming result handed over in the starting intent. onCreate binds the layout to a
 * NameResultPM and registers that model on the default EventBus. It then posts the intent's data
 * extra under the name_back tag, so the model's subscriber for that tag receives it. onDestroy
 * unregisters the model.
 */
package com.ci123.noctt.activity.named;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.data.NameResultData;
import com.ci123.noctt.presentationmodel.NameResultPM;
import com.ci123.noctt.presentationmodel.view.NameResultView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class NameResultActivity extends AbstractActivity implements NameResultView{

	private NameResultPM nameResultPM;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		nameResultPM = new NameResultPM(this,this);
		ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
		View view = viewBinder.inflateAndBind(R.layout.activity_name_result, nameResultPM);
		setContentView(view);
		// This must come before the post below; a model that is not yet registered would miss the
		// name_back event.
		EventBus.getDefault().register(nameResultPM);
		Intent intent = getIntent();
		NameResultData nrd = (NameResultData) intent.getExtras().get("data");
		EventBus.getDefault().post(nrd, "name_back");
	}

	@Override
	public void doBack() {
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(nameResultPM);
		super.onDestroy();
	}
	
}
