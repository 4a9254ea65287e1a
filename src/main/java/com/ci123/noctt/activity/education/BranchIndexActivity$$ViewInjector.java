/*
 * Injector used by ButterKnife for BranchIndexActivity. inject looks up the scroll view and both
 * head layouts by id in the given source, with findRequiredView failing if one is absent, and
 * casts the two heads to LinearLayout. reset sets all three fields back to null.
 */
package com.ci123.noctt.activity.education;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ci123.noctt.R;

public class BranchIndexActivity$$ViewInjector implements ButterKnife.Injector<com.ci123.noctt.activity.education.BranchIndexActivity> {
  @Override public void inject(ButterKnife.Finder finder, final com.ci123.noctt.activity.education.BranchIndexActivity target, Object source) {
    // One View variable is reused for each lookup before the result is cast and stored.
    View view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = view;
    view = finder.findRequiredView(source, R.id.head_layout, "field 'head_layout'");
    target.head_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.stick_head_layout, "field 'stick_head_layout'");
    target.stick_head_layout = (LinearLayout) view;
  }

  /**
   * Clearing the fields means the activity no longer holds the views it was given.
   */
  @Override public void reset(com.ci123.noctt.activity.education.BranchIndexActivity target) {
    target.scroll_view = null;
    target.head_layout = null;
    target.stick_head_layout = null;
  }
}
