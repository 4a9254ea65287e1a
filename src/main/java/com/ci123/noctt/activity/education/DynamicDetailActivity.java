/*
 * Shows one dynamic entry in detail. onCreate reads the serializable "dynamic" extra and builds
 * DynamicDetailPM with it. It subscribes the model to the default EventBus, binds it to the detail
 * layout and then has it set up its view.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.model.DynamicModel;
import com.ci123.noctt.presentationmodel.DynamicDetailPM;
import com.ci123.noctt.presentationmodel.view.DynamicDetailView;

import org.simple.eventbus.EventBus;

public class DynamicDetailActivity extends AbstractActivity implements DynamicDetailView {

    private DynamicDetailPM dynamicDetailPM;
    private DynamicModel dynamic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the model is constructed so that the model receives the entry rather
        // than null.
        initialData();
        // Events subscribing
        dynamicDetailPM = new DynamicDetailPM(this, this, dynamic);
        EventBus.getDefault().register(dynamicDetailPM);
        initializeContentView(R.layout.activity_dynamic_detail, dynamicDetailPM);
        dynamicDetailPM.initialDynamicDetailView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    /**
     * The launching intent must carry extras with a "dynamic" entry of type DynamicModel, or the
     * cast fails.
     */
    private void initialData() {
        dynamic = (DynamicModel) getIntent().getExtras().getSerializable("dynamic");
    }

}
