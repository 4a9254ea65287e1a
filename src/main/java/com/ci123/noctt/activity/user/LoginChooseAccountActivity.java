/*
 * Lets the user pick one of up to three accounts passed in through the intent. onCreate reads the
 * account list first, because LoginChooseAccountPM receives it in its constructor. It then
 * registers the model on the default EventBus, inflates and binds the layout, and keeps the three
 * radio buttons. chooseSetting is the view callback that marks the chosen account by its text
 * color.
 */
package com.ci123.noctt.activity.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.model.AccountModel;
import com.ci123.noctt.presentationmodel.LoginChooseAccountPM;
import com.ci123.noctt.presentationmodel.view.LoginChooseAccountView;

import java.util.ArrayList;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class LoginChooseAccountActivity extends AbstractActivity implements LoginChooseAccountView {
    private LoginChooseAccountPM loginChooseAccountPM;
    private final String TAG = "login_choose_account";
    private ArrayList<AccountModel> accounts;
    private RadioButton account_one_btn;
    private RadioButton account_two_btn;
    private RadioButton account_three_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAccount();
        loginChooseAccountPM = new LoginChooseAccountPM(this, this,accounts);
        EventBus.getDefault().register(loginChooseAccountPM);
        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View rootView = viewBinder.inflateAndBind(R.layout.activity_login_choose_account, loginChooseAccountPM);
        account_one_btn = (RadioButton) rootView.findViewById(R.id.account_one_btn);
        account_two_btn = (RadioButton) rootView.findViewById(R.id.account_two_btn);
        account_three_btn = (RadioButton) rootView.findViewById(R.id.account_three_btn);
        setContentView(rootView);
    }

    /**
     * 初始化帐户
     */
    @SuppressWarnings("unchecked")
    private void initAccount(){
        try {
            // If the extras or the "accounts" entry is missing, the exception is only printed and
            // accounts stays null. That null list is what the presentation model then receives.
            accounts = (ArrayList) getIntent().getExtras().getSerializable("accounts");
            Log.d(TAG,"Accounts:"+accounts.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    /**
     * 选中某个帐户
     */
    @Override
    public void chooseSetting(int which) {
        // All three buttons are first reset to light_dark, so at most one is highlighted
        // afterwards. For example, which = 1 highlights only the second button, and a value
        // outside 0 to 2 leaves none highlighted.
        account_one_btn.setTextColor(getResources().getColor(R.color.light_dark));
        account_two_btn.setTextColor(getResources().getColor(R.color.light_dark));
        account_three_btn.setTextColor(getResources().getColor(R.color.light_dark));
        switch (which){
            case 0: account_one_btn.setTextColor(getResources().getColor(R.color.head_bg)); break;
            case 1: account_two_btn.setTextColor(getResources().getColor(R.color.head_bg)); break;
            case 2: account_three_btn.setTextColor(getResources().getColor(R.color.head_bg)); break;
        }
    }

}
