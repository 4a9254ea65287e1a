/*
 * Binds three views of a NameActivity by id. inject looks up each required view in the source
 * through the finder and casts it into the matching package-private field. reset nulls the same
 * three fields, so the activity stops holding those views.
 */
package com.ci123.noctt.activity.named;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ci123.noctt.R;

public class NameActivity$$ViewInjector implements ButterKnife.Injector<NameActivity> {
  @Override public void inject(ButterKnife.Finder finder, final com.ci123.noctt.activity.named.NameActivity target, Object source) {
    View view;
    // The text passed to findRequiredView names the field in the error raised when the id is not
    // found in the source.
    view = finder.findRequiredView(source, R.id.test_name_layout, "field 'test_name_layout'");
    target.test_name_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.add_name_layout, "field 'add_name_layout'");
    target.add_name_layout = (RelativeLayout) view;
  }

  @Override public void reset(com.ci123.noctt.activity.named.NameActivity target) {
    target.test_name_layout = null;
    target.pager = null;
    target.add_name_layout = null;
  }
}
