/*
 * Wires MineFragment's view fields. inject looks up each id in the given source and casts it to
 * the field's widget type. reset clears the same five fields, so the fragment stops referencing
 * views after teardown.
 */
package com.ci123.noctt.fragment.root;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ci123.noctt.R;
import com.ci123.noctt.view.RefreshLayout;

public class MineFragment$$ViewInjector implements ButterKnife.Injector<com.ci123.noctt.fragment.root.MineFragment> {
  @Override public void inject(ButterKnife.Finder finder, final com.ci123.noctt.fragment.root.MineFragment target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so each of
    // these five views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loading_layout'");
    target.loading_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.loading_img, "field 'loading_img'");
    target.loading_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipe_layout'");
    target.swipe_layout = (RefreshLayout) view;
    view = finder.findRequiredView(source, R.id.reload_layout, "field 'reload_layout'");
    target.reload_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.mine_webView, "field 'mine_webView'");
    target.mine_webView = (WebView) view;
  }

  /**
   * Sets each field back to null; inject must run again before any of these fields is used.
   */
  @Override public void reset(com.ci123.noctt.fragment.root.MineFragment target) {
    target.loading_layout = null;
    target.loading_img = null;
    target.swipe_layout = null;
    target.reload_layout = null;
    target.mine_webView = null;
  }
}
