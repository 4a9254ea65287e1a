/*
 * Hosts the found tab with a FoundPM that lives from onCreate to onDestroy and is subscribed to
 * the default EventBus for that whole span. Each onCreateView inflates fragment_found bound to
 * that model, gives the model the new view, and then runs its initial setup.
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
import com.ci123.noctt.presentationmodel.FoundPM;
import com.ci123.noctt.presentationmodel.view.FoundView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class FoundFragment extends AbstractFragment implements FoundView
{

	private FoundPM foundPM = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		foundPM = new FoundPM(getActivity(),this);
		EventBus.getDefault().register(foundPM);
	}
		
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(getActivity());
		View view = viewBinder.inflateAndBind(R.layout.fragment_found, foundPM);
        // The model receives the current view first and is only then told to run its initial
        // setup.
        foundPM.setView(view);
        foundPM.controlInitial();
		return view;
	}
	
	@Override
	public void onDestroy()
	{
		EventBus.getDefault().unregister(foundPM);
		super.onDestroy();
	}
}
