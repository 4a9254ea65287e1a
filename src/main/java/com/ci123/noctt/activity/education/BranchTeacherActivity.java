/*
 * Shows a branch's teachers. onCreate reads the serializable "branch" extra and hands it to
 * BranchTeacherPM. The model is subscribed to the default EventBus, bound to the teacher layout
 * and then asked to set up its view.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.model.BranchModel;
import com.ci123.noctt.presentationmodel.BranchTeacherPM;
import com.ci123.noctt.presentationmodel.view.BranchTeacherView;

import org.simple.eventbus.EventBus;

public class BranchTeacherActivity extends AbstractActivity implements BranchTeacherView {

    private BranchTeacherPM branchTeacherPM;
    private BranchModel branch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The branch is read first because the model takes it in its constructor; building the
        // model earlier would pass null.
        initialData();
        // Events subscribing
        branchTeacherPM = new BranchTeacherPM(this, this, branch);
        EventBus.getDefault().register(branchTeacherPM);
        initializeContentView(R.layout.activity_branch_teacher, branchTeacherPM);
        branchTeacherPM.initialBranchTeacherView();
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
     * The launching intent must carry extras with a "branch" entry of type BranchModel for the
     * cast to succeed.
     */
    private void initialData() {
        branch = (BranchModel) getIntent().getExtras().getSerializable("branch");
    }

}
