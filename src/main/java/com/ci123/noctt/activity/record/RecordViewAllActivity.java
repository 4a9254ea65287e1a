/*
 * Shows everything for one record: the record taken from the intent is given to a presentation
 * model bound to activity_record_view_all. The model is registered on the event bus, asked to fill
 * its view once the layout is set, and unregistered on destroy.
 */
package com.ci123.noctt.activity.record;

import android.os.Bundle;
import android.view.View;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.presentationmodel.RecordViewAllPM;
import com.ci123.noctt.presentationmodel.view.RecordViewAllView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class RecordViewAllActivity extends AbstractActivity
            implements RecordViewAllView {
    private RecordModel record;
    private RecordViewAllPM recordViewAllPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fills record before the model is created, because the constructor takes it.
        initialData();
        recordViewAllPM = new RecordViewAllPM(this, this, record);
        EventBus.getDefault().register(recordViewAllPM);

        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View view = viewBinder.inflateAndBind(R.layout.activity_record_view_all, recordViewAllPM);
        setContentView(view);
        // Runs after setContentView, so the model fills a layout that is already displayed.
        recordViewAllPM.initialViewAllView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(recordViewAllPM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    private void initialData() {
        // If the key is missing, record is null; without an extras bundle this line throws.
        record = (RecordModel) getIntent().getExtras().getSerializable("record");
    }
} // class : RecordViewAllActivity
