/*
 * Shows a screen backed by NearByBranchPM, bound to its layout through RoboBinding. The model is
 * created once per fragment in onCreate and registered with the default EventBus. Each
 * onCreateView inflates the layout, binds it to that model and passes the bound view to the model.
 * onDestroy unregisters the model before the fragment is destroyed.
 */
package com.ci123.noctt.fragment.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ci123.noctt.R;
import com.ci123.noctt.fragment.base.AbstractFragment;
import com.ci123.noctt.presentationmodel.NearByBranchPM;
import com.ci123.noctt.presentationmodel.view.NearByBranchView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class NearByBranchFragment extends AbstractFragment implements NearByBranchView{

	private NearByBranchPM nearByBranchPM;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		nearByBranchPM = new NearByBranchPM(getActivity(), this);
		// Registered once per fragment rather than once per view, so the model stays subscribed
		// across view recreation until onDestroy; the unregister there must stay paired with this
		// call.
		EventBus.getDefault().register(nearByBranchPM);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewBinder viewBinder = createViewBinder();
		View view = viewBinder.inflateAndBindWithoutAttachingToRoot(R.layout.fragment_branch_nearby, nearByBranchPM, container);
        // Runs after binding, so the model receives a view whose bindings are already in place.
        nearByBranchPM.initialNearByBranchView(view);
        return view;
    }

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(nearByBranchPM);
		super.onDestroy();
	}

}
