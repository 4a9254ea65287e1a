/*
 * Shows a fragment-capable screen driven by BranchAndExpPM, which gets this activity as its view
 * and the support fragment manager. onCreate registers the model on the default EventBus and
 * inflates and binds the layout through a view binder from the application's reusable binder
 * factory. It then sets the bound root as content and only after that calls the model's initial
 * view setup. Destroying the activity unregisters the model.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;
import android.view.View;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractFragmentActivity;
import com.ci123.noctt.presentationmodel.BranchAndExpPM;
import com.ci123.noctt.presentationmodel.view.BranchAndExpView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class BranchAndExpActivity extends AbstractFragmentActivity implements BranchAndExpView {

    private BranchAndExpPM branchAndExpPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events subscribing
        branchAndExpPM = new BranchAndExpPM(this, this, getSupportFragmentManager());
        EventBus.getDefault().register(branchAndExpPM);
        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View viewRoot = viewBinder.inflateAndBind(R.layout.activity_branch_and_exp, branchAndExpPM);
        setContentView(viewRoot);
        branchAndExpPM.initialView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to a model whose activity is gone.
        EventBus.getDefault().unregister(branchAndExpPM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

}
