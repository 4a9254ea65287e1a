/*
 * Shows a branch's lessons. onCreate reads the serializable "branch" extra into a field and passes
 * it to BranchLessonPM. It then subscribes that model to the default EventBus, binds it to the
 * lesson layout and has it set up its view. Back requests go to the standard back handling.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.model.BranchModel;
import com.ci123.noctt.presentationmodel.BranchLessonPM;
import com.ci123.noctt.presentationmodel.view.BranchLessonView;

import org.simple.eventbus.EventBus;

public class BranchLessonActivity extends AbstractActivity implements BranchLessonView {

    private BranchLessonPM branchLessonPM;
    private BranchModel branch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the model is constructed, since the model takes the branch field
        // as it stands at that moment.
        initialData();
        // Events subscribing
        branchLessonPM = new BranchLessonPM(this, this, branch);
        EventBus.getDefault().register(branchLessonPM);
        initializeContentView(R.layout.activity_branch_lesson, branchLessonPM);
        branchLessonPM.initialBranchLessonView();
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
     * getExtras() is used directly, so the launching intent must carry extras that include
     * "branch".
     */
    private void initialData() {
        branch = (BranchModel) getIntent().getExtras().getSerializable("branch");
    }

}
