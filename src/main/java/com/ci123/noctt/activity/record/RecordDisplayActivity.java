/*
 * Shows a single record at a given position, both taken from the intent extras, through a
 * presentation model bound to activity_record_display and registered on the default event bus.
 * When the screen is destroyed, pending work on the model's manager is cancelled and the model is
 * unregistered.
 */
package com.ci123.noctt.activity.record;

import android.os.Bundle;
import android.view.View;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.presentationmodel.RecordDisplayPM;
import com.ci123.noctt.presentationmodel.view.RecordDisplayView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class RecordDisplayActivity extends AbstractActivity
            implements RecordDisplayView {
    /**
     * Starts at 0 but is always overwritten by initialData before the model is built.
     */
    private int position = 0;
    private RecordModel record;
    private RecordDisplayPM recordDisplayPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initialData();
        recordDisplayPM = new RecordDisplayPM(this, this, record, position);
        EventBus.getDefault().register(recordDisplayPM);

        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View view = viewBinder.inflateAndBind(R.layout.activity_record_display, recordDisplayPM);
        setContentView(view);
        recordDisplayPM.initialDisplayView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels everything pending on the model's manager before the model leaves the event bus.
        recordDisplayPM.getManager().cancelAll();
        EventBus.getDefault().unregister(recordDisplayPM);
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    private void initialData() {
        // No try/catch here: without an extras bundle this throws and onCreate fails. getInt gives
        // 0 for a missing key, and getSerializable gives null.
        position = getIntent().getExtras().getInt("position");
        record = (RecordModel) getIntent().getExtras().getSerializable("record");
    }
} // class : RecordDisplayActivity
