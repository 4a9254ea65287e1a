package com.ci123.noctt.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ci123.noctt.fragment.user.LoginFragment;
import com.ci123.noctt.fragment.user.RegisterFragment;

/**
 * The two pages of the login and register screen: login first, then register.
 */
public class LogAndRegAdapter extends FragmentPagerAdapter {

    public LogAndRegAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new LoginFragment() : new RegisterFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
