/*
 * Shows a screen backed by ExpClassPM, bound to its layout through RoboBinding. The model is
 * created once per fragment in onCreate and registered with the default EventBus. Each
 * onCreateView inflates the layout, binds it to that model and hands the bound view to the model.
 * onDestroy unregisters the model.
 */
package com.ci123.noctt.fragment.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ci123.noctt.R;
import com.ci123.noctt.fragment.base.AbstractFragment;
import com.ci123.noctt.presentationmodel.ExpClassPM;
import com.ci123.noctt.presentationmodel.view.ExpClassView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class ExpClassFragment extends AbstractFragment implements ExpClassView{

	private ExpClassPM expClassPM;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		expClassPM = new ExpClassPM(getActivity(), this);
		// Registered once per fragment rather than once per view, so the model stays subscribed
		// across view recreation until onDestroy; the unregister there must stay paired with this
		// call.
		EventBus.getDefault().register(expClassPM);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewBinder viewBinder = createViewBinder();
		View view = viewBinder.inflateAndBindWithoutAttachingToRoot(R.layout.fragment_exp_class, expClassPM, container);
        // Runs after binding, so the model receives a view whose bindings are already in place.
        expClassPM.initialExpClassView(view);
        return view;
    }

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(expClassPM);
		super.onDestroy();
	}

}
