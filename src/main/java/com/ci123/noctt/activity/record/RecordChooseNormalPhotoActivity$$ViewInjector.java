/*
 * Binds the photo-picker activity's two views for ButterKnife: inject finds the album button and
 * the photo grid by id in source, casts them and stores them on the target, and reset sets both
 * fields back to null.
 */
package com.ci123.noctt.activity.record;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.ci123.noctt.R;

public class RecordChooseNormalPhotoActivity$$ViewInjector implements ButterKnife.Injector<RecordChooseNormalPhotoActivity> {

  public void inject(ButterKnife.Finder finder, final RecordChooseNormalPhotoActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.album_btn, "field 'album_btn'");
    target.album_btn = (Button) view;
    view = finder.findRequiredView(source, R.id.photo_grid_view, "field 'photo_grid_view'");
    target.photo_grid_view = (GridView) view;
  }

  public void reset(RecordChooseNormalPhotoActivity target) {
    target.album_btn = null;
    target.photo_grid_view = null;
  }
}
