/*
 * Hosts the screen whose bound presentation model, BindBranchPM, does the work. The activity
 * creates the model, subscribes it to the default EventBus, binds it to the layout and then asks
 * it to set up its view. On destroy it stops the model's countdown and unsubscribes it before the
 * base teardown.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.BindBranchPM;
import com.ci123.noctt.presentationmodel.view.BindEduClassView;

import org.simple.eventbus.EventBus;

public class BindEduClassActivity extends AbstractActivity implements BindEduClassView {

    private BindBranchPM bindBranchPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events subscribing
        bindBranchPM = new BindBranchPM(this, this);
        EventBus.getDefault().register(bindBranchPM);
        initializeContentView(R.layout.activity_edu_bind_class, bindBranchPM);
        // This runs after the layout is bound to the model, so the view setup works against
        // inflated content.
        bindBranchPM.initialBindView();
    }

    @Override
    protected void onDestroy() {
        bindBranchPM.cancelCountDown();
        EventBus.getDefault().unregister(bindBranchPM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

}
