/*
 * Builds a three-page first-run guide entirely in code and shows it in the layout's ViewPager.
 * initView makes one full-screen FrameLayout per page, puts a center-cropped image in each, adds a
 * start button to the third, and hands the pages in order to GuideViewPagerAdapter. The activity
 * registers itself as the pager's page-change listener, and onPageSelected moves the dot indicator
 * to the selected page.
 */
package com.ci123.noctt.activity.start;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.adapter.GuideViewPagerAdapter;
import com.ci123.noctt.util.DensityUtils;
import com.ci123.noctt.view.custom.DotExchangeView;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AbstractActivity implements ViewPager.OnPageChangeListener {
    private GuideViewPagerAdapter vpAdapter;
    private List<View> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        initView();
    }

    /**
     * The order of the list.add calls fixes the page order: list indices 0, 1 and 2 become pager
     * positions 0, 1 and 2. The third page is added to the list only after its button has been
     * attached.
     */
    private void initView() {
        list = new ArrayList<View>();
        FrameLayout[] frameLayouts = new FrameLayout[]{new FrameLayout(this), new FrameLayout(this), new FrameLayout(this)};
        FrameLayout.LayoutParams mFrameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        						/*Viewpager背景承载*/
        frameLayouts[0].setLayoutParams(mFrameLayoutParams);
        frameLayouts[1].setLayoutParams(mFrameLayoutParams);
        frameLayouts[2].setLayoutParams(mFrameLayoutParams);
        						/*图片*/
        ImageView mImages[] = new ImageView[3];
        // CENTER_CROP with MATCH_PARENT bounds fills each page while keeping the image's aspect
        // ratio and cutting off whatever overflows. adjustViewBounds stays false, so the view
        // keeps the page's size instead of shrinking to fit the image.
        LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mImageParams.gravity = Gravity.CENTER;
        mImages[0] = new ImageView(this);
        mImages[1] = new ImageView(this);
        mImages[2] = new ImageView(this);
        mImages[0].setLayoutParams(mImageParams);
        mImages[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImages[0].setFocusable(true);
        mImages[0].setAdjustViewBounds(false);
        mImages[1].setLayoutParams(mImageParams);
        mImages[1].setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImages[1].setFocusable(true);
        mImages[1].setAdjustViewBounds(false);
        mImages[2].setLayoutParams(mImageParams);
        mImages[2].setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImages[2].setFocusable(true);
        mImages[2].setAdjustViewBounds(false);
        						/*引导页第一页*/
        frameLayouts[0].removeAllViews();
        mImages[0].setImageResource(R.mipmap.welcome_img_1);
        frameLayouts[0].addView(mImages[0]);
        list.add(frameLayouts[0]);
        						/*引导页第二页*/
        frameLayouts[1].removeAllViews();
        mImages[1].setImageResource(R.mipmap.welcome_img_2);
        frameLayouts[1].addView(mImages[1]);
        list.add(frameLayouts[1]);
        						/*引导页第三页*/
        frameLayouts[2].removeAllViews();
        mImages[2].setImageResource(R.mipmap.welcome_img_3);
        frameLayouts[2].addView(mImages[2]);
        						/*引导页第三页的进入按钮*/
        Button mStartButton = new Button(this);
        // The button's size and bottom margin are given as 196, 44 and 200 and each is passed
        // through DensityUtils.dip2px; the gravity then pins the button bottom-center over the
        // third image.
        FrameLayout.LayoutParams mButtonParams = new FrameLayout.LayoutParams(DensityUtils.dip2px(this, 196), DensityUtils.dip2px(this, 44));
        mButtonParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mButtonParams.bottomMargin = DensityUtils.dip2px(this, 200);
        mStartButton.setLayoutParams(mButtonParams);
        mStartButton.setFocusable(true);
        // The button gets a resource id and a background here, but no click listener is set on it
        // in this class.
        mStartButton.setId(R.id.welcome_start_btn);
        mStartButton.setBackgroundResource(R.mipmap.welcome_go_index);
        frameLayouts[2].addView(mStartButton);
        list.add(frameLayouts[2]);
        						/*最后将前面这些页放到ViewPager中*/
        vpAdapter = new GuideViewPagerAdapter(list, this);
        ViewPager vp = (ViewPager) findViewById(R.id.view_pager);
        // A limit of 3 is at least the page count, so the pager keeps all three pages alive
        // instead of rebuilding them while the user swipes.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(vpAdapter);
        vp.addOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator is looked up again on every selection. If the layout has no view with that
        // id, a selection changes nothing.
        final DotExchangeView dot = (DotExchangeView) findViewById(R.id.dot_group);
        if (dot != null) dot.setSelect(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
