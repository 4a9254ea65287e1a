/*
 * Shows the lesson record screen. onCreate creates LessonRecordPM with this activity as context
 * and view, binds it to the record layout and then asks it to set up its view. The model is not
 * subscribed to the event bus.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.LessonRecordPM;
import com.ci123.noctt.presentationmodel.view.LessonRecordView;

public class LessonRecordActivity extends AbstractActivity implements LessonRecordView  {

    LessonRecordPM lessonRecordPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonRecordPM = new LessonRecordPM(this, this);
        initializeContentView(R.layout.activity_lesson_record, lessonRecordPM);
        // Runs after binding so the model works against inflated views.
        lessonRecordPM.initialLessonRecordView();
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
