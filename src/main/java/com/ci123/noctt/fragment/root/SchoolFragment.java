/*
 * Hosts the school tab. A SchoolPM created in onCreate stays registered on the default EventBus
 * until onDestroy. Each onCreateView inflates fragment_school bound to it and passes the root view
 * to the model for initialisation.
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
import com.ci123.noctt.presentationmodel.SchoolPM;
import com.ci123.noctt.presentationmodel.view.SchoolView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class SchoolFragment extends AbstractFragment implements SchoolView
{
    private SchoolPM schoolPM;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Made once per fragment rather than once per view, so the model and its subscription
        // survive the view being destroyed and rebuilt.
        schoolPM = new SchoolPM(getActivity(),this);
        EventBus.getDefault().register(schoolPM);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(getActivity());
        View view = viewBinder.inflateAndBind(R.layout.fragment_school, schoolPM);

        schoolPM.initialSchoolView(view);

        return view;
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(schoolPM);
        super.onDestroy();
    }

}
