/*
 * Shows a list of big-belly records, opened at a chosen entry. The index and the list arrive in
 * the launching intent and are handed to RecordBigBellyDisplayPM. That model stays registered on
 * the default EventBus from creation until destruction and drives the bound layout. Back requests
 * from the view interface go to the system back action.
 */
package com.ci123.noctt.activity.record;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.model.BigBellyViewModel;
import com.ci123.noctt.presentationmodel.RecordBigBellyDisplayPM;
import com.ci123.noctt.presentationmodel.view.RecordBigBellyDisplayView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class RecordBigBellyDisplayActivity extends AbstractActivity implements RecordBigBellyDisplayView {

    private RecordBigBellyDisplayPM recordBigBellyDisplayPM;

    private int position = 0;
    private ArrayList<BigBellyViewModel> bigBellyViewModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the presentation model is built, because its constructor takes position
        // and bigBellyViewModels.
        initialData();

        recordBigBellyDisplayPM = new RecordBigBellyDisplayPM(this, this, position, bigBellyViewModels);
        EventBus.getDefault().register(recordBigBellyDisplayPM);

        initializeContentView(R.layout.activity_record_big_belly_display, recordBigBellyDisplayPM);

        recordBigBellyDisplayPM.initialBellyDisplayView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(recordBigBellyDisplayPM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    /**
     * 初始化数据.
     */
    private void initialData() {
        // Expects the launching intent to carry extras, since getExtras() is dereferenced
        // directly.
        position = getIntent().getExtras().getInt("position");
        bigBellyViewModels = (ArrayList<BigBellyViewModel>) getIntent().getExtras().getSerializable("bellies");
    }
}
