package com.ci123.noctt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ci123.noctt.fragment.education.ExpClassFragment;
import com.ci123.noctt.fragment.education.NearByBranchFragment;

/**
 * The two pages of the branches and experience classes screen: page 0 the experience classes
 * (exp_btn), page 1 the nearby branches (branch_btn).
 */
public class BranchAndExpAdapter extends FragmentPagerAdapter {

    public BranchAndExpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new ExpClassFragment() : new NearByBranchFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
