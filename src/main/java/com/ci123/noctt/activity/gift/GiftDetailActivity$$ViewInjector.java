/*
 * Binds the four views that GiftDetailActivity uses to its annotated fields through ButterKnife.
 * inject looks up each id in source with findRequiredView, casts the view to the field's widget
 * type and assigns it. reset sets the same fields back to null.
 */
package com.ci123.noctt.activity.gift;

import android.view.View;

import butterknife.ButterKnife;

import com.ci123.noctt.R;

public class GiftDetailActivity$$ViewInjector implements ButterKnife.Injector<com.ci123.noctt.activity.gift.GiftDetailActivity> {
  @Override public void inject(ButterKnife.Finder finder, final com.ci123.noctt.activity.gift.GiftDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.loading_img, "field 'loadingImgVi'");
    target.loadingImgVi = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.detail_web_view, "field 'webView'");
    target.webView = (android.webkit.WebView) view;
  }

  /**
   * Clears every field that inject set, so after a reset the target no longer holds the views.
   */
  @Override public void reset(com.ci123.noctt.activity.gift.GiftDetailActivity target) {
    target.progressBar = null;
    target.loadingImgVi = null;
    target.loadingLayout = null;
    target.webView = null;
  }
}
