/*
 * Shows the grow-name screen. It inflates fragment_grow_name through a RoboBinding view binder and
 * binds it to a NameFrgPM, which gets the host activity and this fragment as its view interface.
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
import com.ci123.noctt.presentationmodel.NameFrgPM;
import com.ci123.noctt.presentationmodel.view.NameFrgView;

import org.robobinding.ViewBinder;

public class NameFragment extends AbstractFragment implements NameFrgView
{
    private final String TAG = "name_fragment";
    /**
     * 业务逻辑类
     */
    private NameFrgPM nameFrgPM;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // A new model is built on every onCreateView, so its state does not survive the view being
        // torn down and rebuilt.
        nameFrgPM = new NameFrgPM(getActivity(),this);
        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(getActivity());
        View view = viewBinder.inflateAndBind(R.layout.fragment_grow_name,nameFrgPM);

        return view;
    }


}
