/*
 * Hosts the education tab. An EduPM is built in onCreate, given this fragment's child fragment
 * manager, and registered on the default EventBus until onDestroy. Each onCreateView binds
 * fragment_edu to it and then initialises the model with the root view.
 */
package com.ci123.noctt.fragment.root;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ci123.noctt.R;
import com.ci123.noctt.fragment.base.AbstractFragment;
import com.ci123.noctt.presentationmodel.EduPM;
import com.ci123.noctt.presentationmodel.view.EduView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class EduFragment extends AbstractFragment implements EduView
{
    private final String TAG = "edu_fragment";
    /**
     *  MP视图模型
     */
    private EduPM eduPM;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "fragment_create");
        eduPM = new EduPM(getActivity(), this,getChildFragmentManager());
        EventBus.getDefault().register(eduPM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewBinder viewBinder = createViewBinder();
        // Uses the binder from the base class. It inflates against the container to get layout
        // parameters but does not attach, because the fragment system adds the returned view
        // itself.
        View root = viewBinder.inflateAndBindWithoutAttachingToRoot(R.layout.fragment_edu,eduPM,container);

        eduPM.initialEduView(root);

        return root;
    }
    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(eduPM);
        super.onDestroy();
    }

}
