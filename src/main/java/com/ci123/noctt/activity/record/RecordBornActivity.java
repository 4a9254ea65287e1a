/*
 * Hosts the birth-record screen: it builds RecordBornPM with itself as both context and view,
 * keeps it registered on the default EventBus from creation until destruction, binds it to the
 * layout and only then asks it to initialise the view, while back requests map to the system back
 * action.
 */
package com.ci123.noctt.activity.record;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.RecordBornPM;
import com.ci123.noctt.presentationmodel.view.RecordBornView;

import org.simple.eventbus.EventBus;

public class RecordBornActivity extends AbstractActivity implements RecordBornView {

    private RecordBornPM recordBornPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recordBornPM = new RecordBornPM(this, this);
        EventBus.getDefault().register(recordBornPM);

        initializeContentView(R.layout.activity_record_born, recordBornPM);

        recordBornPM.initialBornView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(recordBornPM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }
}
