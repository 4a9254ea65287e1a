/*
 * Shows a branch's index page with a sticky header. The branch comes from the launching intent,
 * BranchIndexPM is built with it, registered on the default EventBus and bound to the layout, and
 * ButterKnife then fills the view fields. The activity listens to its StickyScrollView: it records
 * each offset and shows stick_head_layout once the offset reaches stickTop, which is computed on
 * window focus. scrollToTop hides the sticky copy and, if the page is scrolled past 10 px,
 * smooth-scrolls to the top 100 ms later.
 */
package com.ci123.noctt.activity.education;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.model.BranchModel;
import com.ci123.noctt.presentationmodel.BranchIndexPM;
import com.ci123.noctt.presentationmodel.view.BranchIndexView;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.view.StickyScrollView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class BranchIndexActivity extends AbstractActivity implements BranchIndexView, StickyScrollView.OnScrollListener {

    private BranchIndexPM branchIndexPM;
    /**
     * Read from the serializable "branch" extra; the model receives it when it is built.
     */
    private BranchModel branch;

    @InjectView(R.id.scroll_view)
    View scroll_view;

    @InjectView(R.id.head_layout)
    LinearLayout head_layout;

    @InjectView(R.id.stick_head_layout)
    LinearLayout stick_head_layout;


    /**
     * Created with the activity, so it posts the delayed scroll on the thread that built it.
     */
    private Handler handler = new Handler();
    /**
     * Last offset reported by onScroll; it starts at 0, so scrollToTop never scrolls before the
     * first scroll event.
     */
    private int y = 0;
    /**
     * Offset in px at which the sticky header appears. It stays 0 until the window first gains
     * focus, so before then any non-negative offset shows the header.
     */
    private int stickTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the model is built, or the model would receive a null branch.
        initialData();
        // Events subscribing
        branchIndexPM = new BranchIndexPM(this, this, branch);
        EventBus.getDefault().register(branchIndexPM);
        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View viewRoot = viewBinder.inflateAndBind(R.layout.activity_branch_index, branchIndexPM);
        setContentView(viewRoot);
        // Injection follows setContentView because the views are looked up in the content just
        // set.
        ButterKnife.inject(this);
        branchIndexPM.initialBranchView();
        ((StickyScrollView) scroll_view).setOnScrollListener(this);
        ((StickyScrollView) scroll_view).setVerticalScrollBarEnabled(true);
    }

    private void initialData() {
        branch = (BranchModel) getIntent().getExtras().getSerializable("branch");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(branchIndexPM);
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    @Override
    public void scrollToTop() {
        if (stick_head_layout.getVisibility() == View.VISIBLE) {
            stick_head_layout.setVisibility(View.GONE);
        }
        // A small offset is left alone. For example, at y = 5 the sticky header is hidden but the
        // page does not move.
        if (y > 10) {
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            ((StickyScrollView) scroll_view).smoothScrollTo(0, 0);
                        }
                    }
                    , 100);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // By the time focus arrives the layout has been measured, so getBottom() is meaningful.
        // For example, with a bottom of 600 px and 44 dp converting to 132 px, stickTop is 468.
        if (hasFocus) {
            // Sticky header appears once the scroll passes the head layout minus the title bar height
            stickTop = head_layout.getBottom() - DensityUtils.dip2px(EduApplication.getInstance().getContext(), 44.0F);
        }
    }

    @Override
    public void onScroll(int y) {
        this.y = y;
        // Visibility is only changed when it differs, so repeated scroll events with y at or past
        // stickTop make no extra calls.
        if (y >= stickTop) {
            if (stick_head_layout.getVisibility() == View.GONE) {
                stick_head_layout.setVisibility(View.VISIBLE);
            }
        } else {
            if (stick_head_layout.getVisibility() == View.VISIBLE) {
                stick_head_layout.setVisibility(View.GONE);
            }
        }
    }

}
