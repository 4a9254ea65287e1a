/*
 * Shows a branch contact screen backed by BranchContactPM. onCreate builds the model with this
 * activity as both context and view, subscribes it to the default EventBus and binds it to the
 * contact layout. Back requests go to the standard back handling.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.BranchContactPM;
import com.ci123.noctt.presentationmodel.view.BranchContactView;

import org.simple.eventbus.EventBus;

public class BranchContactActivity extends AbstractActivity implements BranchContactView {

    private BranchContactPM branchContactPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events subscribing
        branchContactPM = new BranchContactPM(this, this);
        // The model is subscribed before binding, so events posted from this point on can reach
        // it.
        EventBus.getDefault().register(branchContactPM);
        initializeContentView(R.layout.activity_branch_contact, branchContactPM);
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
