/*
 * Shows the upload queue. The layout is bound to UploadQueuePM, which stays registered on the
 * event bus while the activity lives. The recycler and overlay views are then injected, and the
 * recycler gets a vertical list adapter over the pending queue from ImportHelper. doRefresh
 * redraws every row of that list.
 */
package com.ci123.noctt.activity.record.upload;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.adapter.UploadQueueAdapter;
import com.ci123.noctt.presentationmodel.UploadQueuePM;
import com.ci123.noctt.presentationmodel.view.UploadQueueView;
import com.ci123.noctt.util.upload.ImportHelper;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class UploadQueueActivity extends AbstractActivity implements UploadQueueView {
    private UploadQueuePM uploadQueuePM;

    /**
     * Filled by ButterKnife.inject in onCreate; null until then.
     */
    @InjectView(R.id.recycler_view)
    RecyclerView recycler_view;

    @InjectView(R.id.big_layout)
    RelativeLayout big_layout;

    private UploadQueueAdapter uploadQueueAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uploadQueuePM = new UploadQueuePM(this, this);
        EventBus.getDefault().register(uploadQueuePM);

        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View view = viewBinder.inflateAndBind(R.layout.activity_upload_queue, uploadQueuePM);
        setContentView(view);
        // Must follow setContentView, because the injector finds views in the content that is
        // already set; before that, the required lookups would throw.
        ButterKnife.inject(this);

        // Uses the injected views, so it can only run after injection.
        initialData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(uploadQueuePM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    @Override
    public void doShowBig(String path) {
    }

    /**
     * Requires initialData to have created the adapter. notifyDataSetChanged rebinds all visible
     * rows rather than only the changed ones.
     */
    @Override
    public void doRefresh() {
        uploadQueueAdapter.notifyDataSetChanged();
    }

    public void initialData(){
        // Tapping the overlay hides it with GONE, so it no longer takes up layout space.
        big_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                big_layout.setVisibility(View.GONE);
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(mLayoutManager);

        // Tells RecyclerView that changes to its content do not change its own size, so it can
        // skip re-measuring itself when items change.
        recycler_view.setHasFixedSize(true);
        // The adapter is built over the pending queue obtained through ImportHelper's static
        // accessor, and doRefresh redraws it after that queue changes.
        uploadQueueAdapter = new UploadQueueAdapter(this, ImportHelper.getmImportHelper().getmNeedQueue());
        recycler_view.setAdapter(uploadQueueAdapter);
    }
}
