/*
 * Looks up the big_layout and recycler_view views from a source by id and assigns them to the
 * matching fields of UploadQueueActivity. reset sets both fields back to null.
 */
package com.ci123.noctt.activity.record.upload;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ci123.noctt.R;

public class UploadQueueActivity$$ViewInjector implements ButterKnife.Injector<com.ci123.noctt.activity.record.upload.UploadQueueActivity> {
  public void inject(ButterKnife.Finder finder, final com.ci123.noctt.activity.record.upload.UploadQueueActivity target, Object source) {
    View view;
    // findRequiredView throws, with a message naming the field, when no view with this id exists
    // in the source.
    view = finder.findRequiredView(source, R.id.big_layout, "field 'big_layout'");
    target.big_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recycler_view'");
    target.recycler_view = (RecyclerView) view;
  }

  /**
   * Clearing the fields stops the activity from holding on to the views.
   */
  public void reset(com.ci123.noctt.activity.record.upload.UploadQueueActivity target) {
    target.big_layout = null;
    target.recycler_view = null;
  }
}
