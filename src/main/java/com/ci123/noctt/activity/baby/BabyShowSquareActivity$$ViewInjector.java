/*
 * Binds the two view fields of BabyShowSquareActivity to views looked up by id in the given
 * source, and clears them again. inject casts each found view to its field's type, while reset
 * drops both references.
 */
package com.ci123.noctt.activity.baby;

import android.view.View;

import butterknife.ButterKnife;

import com.ci123.noctt.R;
import com.ci123.noctt.view.custom.BottomFloatNormalListView;
import com.ci123.noctt.view.custom.ListRefreshLayout;

public class BabyShowSquareActivity$$ViewInjector implements ButterKnife.Injector<BabyShowSquareActivity> {

  @Override public void inject(ButterKnife.Finder finder, BabyShowSquareActivity target, Object source)
  {
    // findRequiredView fails when the id is absent from the source; the quoted text names the
    // field in that failure's message.
    View listView = finder.findRequiredView(source, R.id.show_listView, "field 'showListView'");
    target.showListView = ((BottomFloatNormalListView)listView);
    View swipeLayout = finder.findRequiredView(source, R.id.swipe_layout, "field 'refreshLayout'");
    target.refreshLayout = ((ListRefreshLayout)swipeLayout);
  }

  @Override public void reset(BabyShowSquareActivity target)
  {
    // Nulling the fields lets the activity stop holding its views once they are no longer needed.
    target.showListView = null;
    target.refreshLayout = null;
  }
}
