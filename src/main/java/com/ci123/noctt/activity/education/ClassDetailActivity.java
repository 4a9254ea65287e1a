/*
 * Shows a class detail screen run by ClassDetailPM. onCreate creates the model with this activity
 * as context and view, subscribes it to the default EventBus, binds it to the class detail layout
 * and then calls its view setup.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.ClassDetailPM;
import com.ci123.noctt.presentationmodel.view.ClassDetailView;

import org.simple.eventbus.EventBus;

public class ClassDetailActivity extends AbstractActivity implements ClassDetailView {

    private ClassDetailPM classDetailPM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events subscribing
        classDetailPM = new ClassDetailPM(this, this);
        EventBus.getDefault().register(classDetailPM);
        initializeContentView(R.layout.activity_class_detail, classDetailPM);
        // Called after binding so the model fills views that already exist.
        classDetailPM.initialClassDetailView();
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
