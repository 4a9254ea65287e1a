/*
 * Hosts the daily record screen; RecordDaylyPM does the work. onCreate registers the model on the
 * EventBus, binds it to the layout and asks it to build the view. Photo results come back to this
 * activity and are forwarded: a picked image goes to doCrop, and a finished crop triggers
 * doUpload.
 */
package com.ci123.noctt.activity.record;

import android.content.Intent;
import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.RecordDaylyPM;
import com.ci123.noctt.presentationmodel.view.RecordDaylyView;

import org.simple.eventbus.EventBus;

public class RecordDaylyActivity extends  AbstractActivity  implements RecordDaylyView {

    private RecordDaylyPM recordDaylyPM;
    /**
     * Request codes matched in onActivityResult.
     */
    private final int CHOOSE_PHOTO = 2;
    private final int CROP_PHOTO = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recordDaylyPM = new RecordDaylyPM(this, this);

        EventBus.getDefault().register(recordDaylyPM);

        initializeContentView(R.layout.activity_record_dayly, recordDaylyPM);

        recordDaylyPM.initialDaylyView();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing the register in onCreate.
        EventBus.getDefault().unregister(recordDaylyPM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, and a pick that returns no data intent is
        // skipped.
        if (resultCode == RESULT_OK) {

            switch (requestCode){
                case CHOOSE_PHOTO:

                    if (data != null) {
                        recordDaylyPM.doCrop(data.getData());
                    }

                    break;

                case  CROP_PHOTO:

                    recordDaylyPM.doUpload();

                    break;

                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

    }
}
