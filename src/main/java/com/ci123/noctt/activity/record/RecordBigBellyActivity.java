/*
 * Runs a take-or-pick, crop, then upload flow for a belly photo, driven by RecordBigBellyPM.
 * onCreate registers the model on the default EventBus, binds the layout and asks the model to set
 * up its view. onActivityResult routes each successful result by request code to the model's next
 * step. onDestroy unregisters the model.
 */
package com.ci123.noctt.activity.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.RecordBigBellyPM;
import com.ci123.noctt.presentationmodel.view.RecordBigBellyView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class RecordBigBellyActivity extends AbstractActivity implements RecordBigBellyView{

	private RecordBigBellyPM recordBigBellyPM;
	
	private final int TAKE_PHOTO = 1;
	private final int CHOOSE_PHOTO = 2;
	private final int CROP_PHOTO = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recordBigBellyPM = new RecordBigBellyPM(this,this);
		EventBus.getDefault().register(recordBigBellyPM);
		ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
		View view = viewBinder.inflateAndBind(R.layout.activity_record_big_belly, recordBigBellyPM);
		setContentView(view);
		recordBigBellyPM.initialBigBellyView();
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(recordBigBellyPM);
		super.onDestroy();
	}
	
	@Override
	public void doBack() {
		this.onBackPressed();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancel, ends the flow without calling the model.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A camera result calls doCrop with null and a gallery pick passes the picked uri; a
			// finished crop leads to doUpload.
			case TAKE_PHOTO:
				recordBigBellyPM.doCrop(null);
				break;
			case CHOOSE_PHOTO:
				if (data != null) {
					recordBigBellyPM.doCrop(data.getData());
				}
				break;
			case CROP_PHOTO:
				recordBigBellyPM.doUpload();
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
		}
	
}
