/*
 * Hosts the login screen. onCreate builds a LoginPM with this fragment as its LoginView and
 * registers it on the default EventBus, and onCreateView binds the login layout to that same
 * model. The model can then call doFlip to animate the FlipLayout. The model stays registered
 * until onDestroy, so its subscriptions follow the fragment's life rather than its view's.
 */
package com.ci123.noctt.fragment.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ci123.noctt.R;
import com.ci123.noctt.fragment.base.AbstractFragment;
import com.ci123.noctt.presentationmodel.LoginPM;
import com.ci123.noctt.presentationmodel.view.LoginView;
import com.ci123.noctt.view.custom.FlipLayout;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class LoginFragment extends AbstractFragment implements LoginView {

    private LoginPM loginPM;
    private FlipLayout login_layout;
    private final String TAG = "login_fragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginPM = new LoginPM(this, getActivity());
        EventBus.getDefault().register(loginPM);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(loginPM);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewBinder viewBinder = createViewBinder();
        View view = viewBinder.inflateAndBindWithoutAttachingToRoot(R.layout.fragment_login, loginPM, container);

        // Kept for doFlip, which therefore only works after onCreateView has run.
        login_layout = (FlipLayout) view.findViewById(R.id.login_layout);

        return view;
    }

    @Override
    public void doFlip() {
        login_layout.doAnimation();
    }
}
