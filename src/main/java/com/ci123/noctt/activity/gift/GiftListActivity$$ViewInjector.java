/*
 * Binds the four views that GiftListActivity uses to its annotated fields through ButterKnife.
 * inject finds each id in source with findRequiredView, casts the view to the field's widget type
 * and assigns it. reset nulls the same fields again.
 */
package com.ci123.noctt.activity.gift;

import android.view.View;

import butterknife.ButterKnife;

import com.ci123.noctt.R;

public class GiftListActivity$$ViewInjector implements ButterKnife.Injector<com.ci123.noctt.activity.gift.GiftListActivity> {
  @Override public void inject(ButterKnife.Finder finder, final com.ci123.noctt.activity.gift.GiftListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.gift_web_view, "field 'webView'");
    target.webView = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.reload_layout, "field 'reloadLayout'");
    target.reloadLayout = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.loading_img, "field 'loadingImgVi'");
    target.loadingImgVi = (android.widget.ImageView) view;
  }

  /**
   * Clears every field that inject set, so after a reset the target no longer holds the views.
   */
  @Override public void reset(com.ci123.noctt.activity.gift.GiftListActivity target) {
    target.loadingLayout = null;
    target.webView = null;
    target.reloadLayout = null;
    target.loadingImgVi = null;
  }
}
