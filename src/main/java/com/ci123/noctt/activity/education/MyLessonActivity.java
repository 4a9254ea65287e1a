/*
 * Shows the user's lessons filtered by a type string. The type comes from the intent's "type"
 * extra and is passed to MyLessonPM. The model is subscribed to the default EventBus, bound to the
 * lesson layout and set up. On destroy the model is unregistered before the base teardown.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.MyLessonPM;
import com.ci123.noctt.presentationmodel.MyLessonView;

import org.simple.eventbus.EventBus;

public class MyLessonActivity extends AbstractActivity implements MyLessonView {

    MyLessonPM myLessonPM;
    /**
     * Empty until initialData runs; after that it holds whatever the intent supplied, which is
     * null if the "type" key is absent.
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede model construction, because the model takes the type as it is at that
        // point.
        initialData();
        // Events subscribing
        myLessonPM = new MyLessonPM(this, this, type);
        EventBus.getDefault().register(myLessonPM);
        initializeContentView(R.layout.activity_my_lesson, myLessonPM);
        myLessonPM.initialMyLessonView();
    }

    private void initialData() {
        type = getIntent().getExtras().getString("type");
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from holding and notifying a model whose activity is
        // finished.
        EventBus.getDefault().unregister(myLessonPM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

}
