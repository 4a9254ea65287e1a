package com.ci123.noctt.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter of plain views: each page is the view newView gives for its position.
 */
public abstract class AbstractViewPagerAdapter extends PagerAdapter {

	public abstract View newView(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = newView(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
