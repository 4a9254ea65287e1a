/*
 * Drives a screen that lists up to three accounts by nickname, lets the user pick one, and submits
 * a new password for it. The constructor fills the three name/visibility slots from the account
 * list; the choose methods record which index is used and notify the view. The password setters
 * keep a mismatch flag current, and doModify sends the request only while that flag is clear,
 * through the hosting activity's SpiceManager. A successful response is reposted on EventBus under
 * the "modify_back" tag and handled by doModifyBack, which either opens RootActivity and finishes
 * the activity or shows the server's error and clears the confirmation.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.user.LoginChooseAccountActivity;
import com.ci123.noctt.bean.ModifyPasswordBean;
import com.ci123.noctt.bean.model.AccountModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.LoginChooseAccountView;
import com.ci123.noctt.request.ModifyPasswordRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@PresentationModel
public class LoginChooseAccountPM {
    /**
     * Cast to LoginChooseAccountActivity in doModify and to Activity in doModifyBack, so it must
     * be that activity.
     */
    private Context context;
    private LoginChooseAccountView view;

    /**
     * Must be non-null, since initAccount calls size() on it in the constructor; choosePosition
     * indexes into it.
     */
    private ArrayList<AccountModel> accounts;

    private String accountOne;
    private String accountTwo;
    private String accountThree;

    /**
     * Slots are filled in list order and any accounts past the third are ignored; for example,
     * with two accounts slots one and two get their nicknames and slot three is hidden. An empty
     * list matches no branch, leaving all names null and all visibility flags at their default
     * false.
     */
    private void initAccount() {
        if (accounts.size() >= 3) {
            setAccountOne(accounts.get(0).getNickname());
            setAccountTwo(accounts.get(1).getNickname());
            setAccountThree(accounts.get(2).getNickname());
            setAccountOneVisibility(true);
            setAccountTwoVisibility(true);
            setAccountThreeVisibility(true);
        } else if (accounts.size() == 2) {
            setAccountOne(accounts.get(0).getNickname());
            setAccountTwo(accounts.get(1).getNickname());
            setAccountOneVisibility(true);
            setAccountTwoVisibility(true);
            setAccountThreeVisibility(false);
        } else if (accounts.size() == 1) {
            setAccountOne(accounts.get(0).getNickname());
            setAccountOneVisibility(true);
            setAccountTwoVisibility(false);
            setAccountThreeVisibility(false);
        }
    }

    private boolean accountOneVisibility;
    private boolean accountTwoVisibility;
    private boolean accountThreeVisibility;

    private String password;
    private String cpassword;
    private boolean cpasswordVisibility;

    private HashMap<String, String> modifyParams;
    /**
     * Index of the chosen account, from 0 to 2; it stays 0 until a choose method runs, so the
     * first account is used by default.
     */
    private int choosePosition = 0;

    public LoginChooseAccountPM(final Context context, final LoginChooseAccountView view, ArrayList<AccountModel> accounts) {
        this.context = context;
        this.view = view;
        this.accounts = accounts;

        initAccount();
    }

    public boolean isCpasswordVisibility() {
        return cpasswordVisibility;
    }

    public void setCpasswordVisibility(boolean cpasswordVisibility) {
        this.cpasswordVisibility = cpasswordVisibility;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        // Re-applies the current confirmation so the mismatch flag follows password changes too.
        setCpassword(cpassword);
    }

    public String getCpassword() {
        return cpassword;
    }

    public void setCpassword(String cpassword) {
        this.cpassword = cpassword;
        // If either side is null, the hint flag stays as it was. The flag is recomputed here,
        // and setPassword calls this again so a later password change also updates it.
        if (this.cpassword == null || password == null) {
            return;
        }
        // Show the mismatch hint only for a non-empty confirmation that differs
        if(!this.cpassword.equals(password) && this.cpassword.length() > 0) {
            setCpasswordVisibility(true);
        } else {
            setCpasswordVisibility(false);
        }
    }

    public boolean isAccountTwoVisibility() {
        return accountTwoVisibility;
    }

    public void setAccountTwoVisibility(boolean accountTwoVisibility) {
        this.accountTwoVisibility = accountTwoVisibility;

    }

    public boolean isAccountThreeVisibility() {
        return accountThreeVisibility;
    }

    public void setAccountThreeVisibility(boolean accountThreeVisibility) {
        this.accountThreeVisibility = accountThreeVisibility;
    }

    public boolean isAccountOneVisibility() {
        return accountOneVisibility;
    }

    public void setAccountOneVisibility(boolean accountOneVisibility) {
        this.accountOneVisibility = accountOneVisibility;
    }

    public String getAccountOne() {
        return accountOne;
    }

    public void setAccountOne(String accountOne) {
        this.accountOne = accountOne;
    }

    public String getAccountTwo() {
        return accountTwo;
    }

    public void setAccountTwo(String accountTwo) {
        this.accountTwo = accountTwo;
    }

    public String getAccountThree() {
        return accountThree;
    }

    public void setAccountThree(String accountThree) {
        this.accountThree = accountThree;
    }

    public void doBack() {
        view.doBack();
    }

    public void chooseOne() {
        choosePosition = 0;
        // The view receives the same index that generateConfirmParams later uses to pick the
        // account's user id.
        view.chooseSetting(choosePosition);
    }

    public void chooseTwo() {
        choosePosition = 1;
        view.chooseSetting(choosePosition);
    }

    public void chooseThree() {
        choosePosition = 2;
        view.chooseSetting(choosePosition);
    }

    public void doModify() {
        // The request goes out whenever the mismatch flag is clear; otherwise only a mismatch
        // toast is shown.
        if (!isCpasswordVisibility()) {
            generateConfirmParams();

            ModifyPasswordRequest request = new ModifyPasswordRequest();
            request.setPostParameters(modifyParams);
            request.setUrl(MAPI.MODIFY_PASSWORD);

            ((LoginChooseAccountActivity)context).getSpiceManager().execute(request, new RequestListener<ModifyPasswordBean>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    ToastUtils.showShort("修改密码失败，请重试");
                }

                @Override
                public void onRequestSuccess(ModifyPasswordBean modifyPasswordBean) {
                    EventBus.getDefault().post(modifyPasswordBean, "modify_back");
                }
            });
        } else {
            ToastUtils.showShort("密码输入不一致");
        }
    }

    /**
     * Builds a JSON object with a "head" part (token and debug setting) and a "data" part (user id
     * of the chosen account plus the new password), then stores its string form as the single
     * "data" form field. A JSONException in one block is only printed, and the later blocks still
     * run.
     */
    private void generateConfirmParams() {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();

        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            dataParam.put("types", "1");
            // choosePosition must be less than the number of accounts, or get throws
            // IndexOutOfBoundsException.
            dataParam.put("userid", accounts.get(choosePosition).getUser_id());
            dataParam.put("auth", "");
            dataParam.put("old_password", "");
            dataParam.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tmp = param.toString();

        // A new map is built on every call, so each request carries only the current password and
        // chosen account.
        modifyParams = new HashMap<>();
        modifyParams.put("data", tmp);
    }

    @Subscriber(tag = "modify_back")
    public void doModifyBack(ModifyPasswordBean modifyPasswordBean) {
        // The constant comes first in equals, so a null ret falls into the error branch instead of
        // throwing.
        if ("1".equals(modifyPasswordBean.getRet())) {
            // Posted before starting RootActivity, under a tag other screens can subscribe to.
            EventBus.getDefault().post(new Object(), "close_logandreg");
            Intent intent = new Intent(context, RootActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            ToastUtils.showShort("修改密码成功，已登录");
            ((Activity) context).finish();
        } else {
            ToastUtils.showShort(modifyPasswordBean.getErr_msg());
            // Clearing the confirmation to an empty string makes setCpassword clear the mismatch
            // flag, as long as password is non-null.
            setCpassword("");
        }
    }
}
