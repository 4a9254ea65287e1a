/*
 * Hosts the record message screen. A presentation model is created, registered on the event bus
 * and bound to activity_record_message through the base class helper, then asked to load its
 * messages. It reloads whenever a started screen returns, and on leaving it posts a tagged signal
 * for other listeners.
 */
package com.ci123.noctt.activity.record;

import android.content.Intent;
import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.RecordMessagePM;
import com.ci123.noctt.presentationmodel.view.RecordMessageView;

import org.simple.eventbus.EventBus;

public class RecordMessageActivity extends AbstractActivity
            implements RecordMessageView {
    private RecordMessagePM recordMessagePM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recordMessagePM = new RecordMessagePM(this, this);
        EventBus.getDefault().register(recordMessagePM);
        // The layout and model go to the AbstractActivity helper instead of a ViewBinder built
        // here as in the sibling screens.
        initializeContentView(R.layout.activity_record_message,
                    recordMessagePM);
        recordMessagePM.initialMessageView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(recordMessagePM);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, whatever requestCode or resultCode is, so any screen opened from
        // here triggers a reload when it returns.
        recordMessagePM.doRefresh();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Posts an empty Object tagged "record_get_msg"; only subscribers registered for that tag
        // receive it, and the payload carries no data. doBack routes here too, so both ways of
        // leaving send it before the activity finishes.
        EventBus.getDefault().post(new Object(), "record_get_msg");
        super.onBackPressed();
    }
} // class : RecordMessageActivity
