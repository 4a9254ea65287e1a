/*
 * Binds RootActivity.tab_layout to the R.id.tab_layout view found in source, failing with a
 * message naming the field if that view is missing; reset sets the field back to null.
 */
package com.ci123.noctt.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ci123.noctt.R;

public class RootActivity$$ViewInjector implements ButterKnife.Injector<RootActivity> {
  @Override public void inject(ButterKnife.Finder finder, final RootActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'tab_layout'");
    target.tab_layout = (RelativeLayout) view;
  }

  @Override public void reset(RootActivity target) {
    target.tab_layout = null;
  }
}
