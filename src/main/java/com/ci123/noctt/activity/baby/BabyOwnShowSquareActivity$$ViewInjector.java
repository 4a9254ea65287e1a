/*
 * Binds the six views of BabyOwnShowSquareActivity that carry @InjectView, looking each one up by
 * id in the given source and casting it to its field's type. reset nulls the same fields again.
 */
package com.ci123.noctt.activity.baby;

import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ci123.noctt.R;

public class BabyOwnShowSquareActivity$$ViewInjector implements ButterKnife.Injector<BabyOwnShowSquareActivity> {
  @Override public void inject(ButterKnife.Finder finder, final com.ci123.noctt.activity.baby.BabyOwnShowSquareActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is absent, so the layout
    // must contain all six ids.
    view = finder.findRequiredView(source, R.id.alpha_bg_img, "field 'alphaBgImgVi'");
    target.alphaBgImgVi = (ImageView) view;
    view = finder.findRequiredView(source, R.id.beat_txt, "field 'beatTxt'");
    target.beatTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.show_gallery, "field 'showGalleryVi'");
    target.showGalleryVi = (Gallery) view;
    view = finder.findRequiredView(source, R.id.gallery_layout, "field 'galleryLayout'");
    target.galleryLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rate_txt, "field 'rateTxt'");
    target.rateTxt = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_bg_img, "field 'detailBgImgVi'");
    target.detailBgImgVi = (ImageView) view;
  }

  /**
   * Undoes inject, dropping the activity's references to the views.
   */
  @Override public void reset(com.ci123.noctt.activity.baby.BabyOwnShowSquareActivity target) {
    target.alphaBgImgVi = null;
    target.beatTxt = null;
    target.showGalleryVi = null;
    target.galleryLayout = null;
    target.rateTxt = null;
    target.detailBgImgVi = null;
  }
}
