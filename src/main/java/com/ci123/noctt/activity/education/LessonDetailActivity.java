/*
 * Shows a lesson's detail. onCreate reads the serializable "lesson" extra and builds
 * LessonDetailPM with it. It binds the model to the same activity_class_detail layout that
 * ClassDetailActivity uses and calls the model's initialClassDetailView. The model is not put on
 * the event bus here.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.model.LessonModel;
import com.ci123.noctt.presentationmodel.LessonDetailPM;
import com.ci123.noctt.presentationmodel.view.LessonDetailView;

public class LessonDetailActivity extends AbstractActivity implements LessonDetailView {

    private LessonDetailPM lessonDetailPM;
    private LessonModel lesson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lesson must be read before the model is built, since the constructor takes it.
        initialData();
        lessonDetailPM = new LessonDetailPM(this, this, lesson);
        initializeContentView(R.layout.activity_class_detail, lessonDetailPM);
        lessonDetailPM.initialClassDetailView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    private void initialData() {
        // The intent's extras must contain a "lesson" entry of type LessonModel.
        lesson = (LessonModel) getIntent().getExtras().getSerializable("lesson");
    }


}
