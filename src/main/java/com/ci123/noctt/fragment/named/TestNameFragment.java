/*
 * Shows the test-name screen. The view is inflated from fragment_grow_test_name and bound to a
 * TestNameFrgPM, which is subscribed to the default EventBus for as long as the view exists.
 */
package com.ci123.noctt.fragment.named;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.fragment.base.AbstractFragment;
import com.ci123.noctt.presentationmodel.TestNameFrgPM;
import com.ci123.noctt.presentationmodel.view.TestNameFrgView;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class TestNameFragment extends AbstractFragment implements TestNameFrgView
{
    private static String TAG = "TestNameFragment";
    TestNameFrgPM testNameFrgPM;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The model is rebuilt with each view, so it is created and registered here and
        // unregistered in onDestroyView. This keeps one registration per live view.
        testNameFrgPM = new TestNameFrgPM(getActivity(),this);
        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(getActivity());
        View view = viewBinder.inflateAndBind(R.layout.fragment_grow_test_name,testNameFrgPM);
        EventBus.getDefault().register(testNameFrgPM);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Unregister before the view goes; the next onCreateView registers its own new model.
        EventBus.getDefault().unregister(testNameFrgPM);
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


}
