/*
 * Shows an experience class detail screen. onCreate builds ExpClassDetailPM with this activity as
 * context and view, subscribes it to the default EventBus and binds it to the
 * actrivity_exp_class_detail layout. No separate view setup call follows the binding.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.ExpClassDetailPM;
import com.ci123.noctt.presentationmodel.view.ExpClassDetailView;

import org.simple.eventbus.EventBus;

public class ExpClassDetailActivity extends AbstractActivity implements ExpClassDetailView {

    private ExpClassDetailPM expClassDetailPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events subscribing
        expClassDetailPM = new ExpClassDetailPM(this, this);
        // Subscribing before binding lets events posted from here on reach the model.
        EventBus.getDefault().register(expClassDetailPM);
        initializeContentView(R.layout.actrivity_exp_class_detail, expClassDetailPM);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

}
