package com.ci123.noctt.fragment.base;

import android.support.v4.app.Fragment;

import com.ci123.noctt.EduApplication;

import org.robobinding.ViewBinder;

/**
 * Base of the RoboBinding fragments: a view binder on the app's BinderFactory.
 */
public abstract class AbstractFragment extends Fragment {

	public ViewBinder createViewBinder() {
		return EduApplication.getInstance().getReusableBinderFactory().createViewBinder(getActivity());
	}
}
