/*
 * Shows the daily lesson list. onCreate builds MyDailyLessonPM with this activity as context and
 * view, subscribes it to the default EventBus, binds it to the daily lesson layout and finally
 * calls its view setup.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.MyDailyLessonPM;
import com.ci123.noctt.presentationmodel.view.MyDailyLessonView;

import org.simple.eventbus.EventBus;

public class MyDailyLessonActivity extends AbstractActivity implements MyDailyLessonView {

    MyDailyLessonPM myDailyLessonPM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events subscribing
        myDailyLessonPM = new MyDailyLessonPM(this, this);
        // Registration comes before binding and setup, so events posted during the model's setup
        // can already reach it.
        EventBus.getDefault().register(myDailyLessonPM);
        initializeContentView(R.layout.activity_my_daily_lesson, myDailyLessonPM);
        myDailyLessonPM.initialMyDailyLessonView();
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
