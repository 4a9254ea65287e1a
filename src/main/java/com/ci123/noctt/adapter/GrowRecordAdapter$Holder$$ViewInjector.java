/*
 * Connects each view field of the growth-record row holder to the matching child of an inflated
 * row, and later releases those fields. inject looks up every id through the Finder, casts each
 * view to the field's declared type and assigns it. reset sets the same eighteen fields back to
 * null. The holder's constructor calls ButterKnife.inject, and ButterKnife resolves that call to
 * this injector for GrowRecordAdapter.Holder.
 */
package com.ci123.noctt.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ci123.noctt.R;
import com.ci123.noctt.view.custom.CustomGridView;

import me.drakeet.library.UIImageView;

public class GrowRecordAdapter$Holder$$ViewInjector implements ButterKnife.Injector<GrowRecordAdapter.Holder> {
  /**
   * Every lookup is required: if the source lacks one of these ids, the Finder fails, and its
   * message is built from the quoted field name. Binding does not go on with a null field. Each
   * cast must also match the layout's real view class. For example, operate_img must be a
   * UIImageView and pic_grid_view a CustomGridView, or a ClassCastException is thrown.
   */
  public void inject(ButterKnife.Finder finder, final GrowRecordAdapter.Holder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pre_year_txt, "field 'pre_year_txt'");
    target.pre_year_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.record_title_txt, "field 'record_title_txt'");
    target.record_title_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.video_img, "field 'video_img'");
    target.video_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.record_delete_txt, "field 'record_delete_txt'");
    target.record_delete_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.pre_year_layout, "field 'pre_year_layout'");
    target.pre_year_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.record_person_txt, "field 'record_person_txt'");
    target.record_person_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_line_layout, "field 'content_line_layout'");
    target.content_line_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.zan_name_txt, "field 'zan_name_txt'");
    target.zan_name_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.record_type_img, "field 'record_type_img'");
    target.record_type_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.other_layout, "field 'other_layout'");
    target.other_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pic_grid_view, "field 'pic_grid_view'");
    target.pic_grid_view = (CustomGridView) view;
    view = finder.findRequiredView(source, R.id.video_layout, "field 'video_layout'");
    target.video_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.record_time_txt, "field 'record_time_txt'");
    target.record_time_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'reply_layout'");
    target.reply_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pic_out_layout, "field 'pic_out_layout'");
    target.pic_out_layout = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.video_icon_img, "field 'video_icon_img'");
    target.video_icon_img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.record_baby_age_txt, "field 'record_baby_age_txt'");
    target.record_baby_age_txt = (TextView) view;
    view = finder.findRequiredView(source, R.id.operate_img, "field 'operate_img'");
    target.operate_img = (UIImageView) view;
  }

  /**
   * Drops the holder's references to all eighteen views so it no longer points into the row. The
   * views themselves and their listeners are left untouched.
   */
  public void reset(GrowRecordAdapter.Holder target) {
    target.pre_year_txt = null;
    target.record_title_txt = null;
    target.video_img = null;
    target.record_delete_txt = null;
    target.pre_year_layout = null;
    target.record_person_txt = null;
    target.content_line_layout = null;
    target.zan_name_txt = null;
    target.record_type_img = null;
    target.other_layout = null;
    target.pic_grid_view = null;
    target.video_layout = null;
    target.record_time_txt = null;
    target.reply_layout = null;
    target.pic_out_layout = null;
    target.video_icon_img = null;
    target.record_baby_age_txt = null;
    target.operate_img = null;
  }
}
