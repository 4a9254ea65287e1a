/*
 * Backs the screen for editing a record's description. The record comes from the intent, is handed
 * to a presentation model bound to activity_record_modify_desc, and that model is on the event bus
 * for the activity's lifetime. Unlike the detail and display screens, no initial view-filling call
 * is made after binding.
 */
package com.ci123.noctt.activity.record;

import android.os.Bundle;
import android.view.View;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.presentationmodel.RecordModifyDescPM;
import com.ci123.noctt.presentationmodel.view.RecordModifyDescView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class RecordModifyDescActivity extends AbstractActivity
            implements RecordModifyDescView {
    private RecordModel record;
    private RecordModifyDescPM recordModifyDescPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the record first, since the model's constructor needs it.
        initialData();
        recordModifyDescPM = new RecordModifyDescPM(this, this, record);
        EventBus.getDefault().register(recordModifyDescPM);

        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View view = viewBinder.inflateAndBind(R.layout.activity_record_modify_desc, recordModifyDescPM);
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        // Drops the model from the bus before teardown so it receives no further events.
        EventBus.getDefault().unregister(recordModifyDescPM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    private void initialData() {
        // If the "record" key is absent, record is null; if the extras bundle itself is missing,
        // this line throws and onCreate fails.
        record = (RecordModel) getIntent().getExtras().getSerializable("record");
    }
} // class : RecordModifyDescActivity
