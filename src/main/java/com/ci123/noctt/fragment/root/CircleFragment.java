/*
 * Hosts the circle tab. A CirclePM is built once per fragment instance in onCreate and stays
 * subscribed to the default EventBus until onDestroy. onCreateView inflates fragment_circle bound
 * to that same model, then hands the model the root view to finish setup.
 */
package com.ci123.noctt.fragment.root;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.fragment.base.AbstractFragment;
import com.ci123.noctt.presentationmodel.CirclePM;
import com.ci123.noctt.presentationmodel.view.CircleView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class CircleFragment extends AbstractFragment implements CircleView
{
	private CirclePM circlePM = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Built in onCreate rather than onCreateView, so the model and its event subscription
		// outlive rebuilds of the view.
		circlePM = new CirclePM(getActivity(),this);
		EventBus.getDefault().register(circlePM);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(getActivity());
		View view = viewBinder.inflateAndBind(R.layout.fragment_circle, circlePM);
		// Runs after binding, so the model gets a view that is already inflated and bound.
		circlePM.initialCircleView(view);
		return view;
	}

	@Override
	public void onDestroy()
	{
		EventBus.getDefault().unregister(circlePM);
		super.onDestroy();
	}
}
