/*
 * Hosts the reply screen for one record. The record taken from the intent is passed to a
 * presentation model that is bound to activity_record_reply and registered on the default event
 * bus. The model is unregistered when the activity is destroyed.
 */
package com.ci123.noctt.activity.record;

import android.os.Bundle;
import android.view.View;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.presentationmodel.RecordReplyPM;
import com.ci123.noctt.presentationmodel.view.RecordReplyView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class RecordReplyActivity extends AbstractActivity
            implements RecordReplyView {
    private RecordModel record;
    private RecordReplyPM recordReplyPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede the model's construction, which receives the record.
        initialData();
        recordReplyPM = new RecordReplyPM(this, this, record);
        EventBus.getDefault().register(recordReplyPM);

        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View view = viewBinder.inflateAndBind(R.layout.activity_record_reply, recordReplyPM);
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so the bus keeps no
        // reference after destruction.
        EventBus.getDefault().unregister(recordReplyPM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    private void initialData() {
        // If the key is missing, record is null; a missing extras bundle throws here.
        record = (RecordModel) getIntent().getExtras().getSerializable("record");
    }
} // class : RecordReplyActivity
