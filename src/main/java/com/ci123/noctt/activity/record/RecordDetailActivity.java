/*
 * Opens a record's detail screen from either a whole record passed in the launching intent or,
 * failing that, a feed id. Both values go to a presentation model, which is bound to the
 * activity_record_detail layout and stays subscribed to the default event bus until the activity
 * is destroyed.
 */
package com.ci123.noctt.activity.record;

import android.os.Bundle;
import android.view.View;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.presentationmodel.RecordDetailPM;
import com.ci123.noctt.presentationmodel.view.RecordDetailView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class RecordDetailActivity extends AbstractActivity
            implements RecordDetailView {
    private String feedId;
    private RecordModel record;
    private RecordDetailPM recordDetailPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the model is built, because the constructor receives record and feedId;
        // when a record was found, feedId stays null.
        initialData();
        recordDetailPM = new RecordDetailPM(this, this, record, feedId);
        EventBus.getDefault().register(recordDetailPM);

        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View view = viewBinder.inflateAndBind(R.layout.activity_record_detail, recordDetailPM);
        setContentView(view);
        // The detail view is filled only once the bound layout is the activity's content view.
        recordDetailPM.initialDetailView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to the model
        // of a finished screen.
        EventBus.getDefault().unregister(recordDetailPM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    private void initialData() {
        try{
            // With no extras bundle, getExtras() returns null and this line throws; the catch logs
            // it so record stays null. A wrongly typed extra ends the same way.
            record = (RecordModel) getIntent().getExtras().getSerializable("record");
        }catch(Exception e){
            e.printStackTrace();
        }
        // The "feed_id" string is read only when no record arrived, so when both extras are
        // present the record wins.
        if(record == null){
            try{
                feedId = getIntent().getExtras().getString("feed_id");
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
} // class : RecordDetailActivity
