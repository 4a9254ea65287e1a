/*
 * Binds the list header's widgets to the fields of BabySingleShowActivity and later releases them.
 * inject looks up each id in source through the finder, casts the view to the field's declared
 * type and stores it, and reset sets the same eighteen fields back to null. In the activity,
 * source is the header inflated from widget_single_show_head, so every id used here has to exist
 * in that layout.
 */
package com.ci123.noctt.activity.baby;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ci123.noctt.R;

public class BabySingleShowActivity$$ViewInjector implements ButterKnife.Injector<BabySingleShowActivity> {
    /**
     * findRequiredView throws an exception naming the field when an id is missing from source, so
     * a layout without one of these ids stops the binding at that id. A view of the wrong class
     * fails at the cast instead. Each field is set on its own, so the order of the lookups does
     * not change the result.
     */
    @Override public void inject(ButterKnife.Finder finder, BabySingleShowActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.nickname_txt, "field 'nicknameTxt'");
        target.nicknameTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.head_zan_num_txt, "field 'headZanNumTxt'");
        target.headZanNumTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.new_txt, "field 'newTxt'");
        target.newTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.rule_txt, "field 'ruleTxt'");
        target.ruleTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.time_txt, "field 'timeTxt'");
        target.timeTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.opened_layout, "field 'openedLayout'");
        target.openedLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.top_img, "field 'topImgVi'");
        target.topImgVi = (ImageView) view;
        view = finder.findRequiredView(source, R.id.open_img, "field 'openImgVi'");
        target.openImgVi = (ImageView) view;
        view = finder.findRequiredView(source, R.id.join_txt, "field 'joinTxt'");
        target.joinTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.head_img, "field 'headImgVi'");
        target.headImgVi = (ImageView) view;
        view = finder.findRequiredView(source, R.id.flower_img, "field 'flowerImgVi'");
        target.flowerImgVi = (ImageView) view;
        view = finder.findRequiredView(source, R.id.switch_layout, "field 'switchLayout'");
        target.switchLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.flower_num_txt, "field 'flowerNumTxt'");
        target.flowerNumTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.open_layout, "field 'openLayout'");
        target.openLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.rate_txt, "field 'rateTxt'");
        target.rateTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.hot_txt, "field 'hotTxt'");
        target.hotTxt = (TextView) view;
        view = finder.findRequiredView(source, R.id.bg_bottom_layout, "field 'bgBottomLayout'");
        target.bgBottomLayout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.gift_txt, "field 'giftTxt'");
        target.giftTxt = (TextView) view;
    }

    /**
     * Clears every field that inject set, in the same order, so the target no longer refers to the
     * header's views. Any use of these fields after this and before another inject hits null.
     */
    @Override public void reset(BabySingleShowActivity target) {
        target.nicknameTxt = null;
        target.headZanNumTxt = null;
        target.newTxt = null;
        target.ruleTxt = null;
        target.timeTxt = null;
        target.openedLayout = null;
        target.topImgVi = null;
        target.openImgVi = null;
        target.joinTxt = null;
        target.headImgVi = null;
        target.flowerImgVi = null;
        target.switchLayout = null;
        target.flowerNumTxt = null;
        target.openLayout = null;
        target.rateTxt = null;
        target.hotTxt = null;
        target.bgBottomLayout = null;
        target.giftTxt = null;
    }
}
