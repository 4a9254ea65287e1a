/*
 * Runs two-step password recovery against the server through the activity's SpiceManager:
 * onGetCode asks for a code for the phone, and doNext sends the phone and code to fetch the
 * accounts. Each request's success result is posted on the default EventBus under its own tag and
 * handled by the matching @Subscriber method here. That handler either starts the resend
 * countdown, opens the account chooser, or shows the server's error message. The context must be a
 * LoginRegetPasswordActivity, since both requests cast it to reach getSpiceManager.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.user.LoginChooseAccountActivity;
import com.ci123.noctt.activity.user.LoginRegetPasswordActivity;
import com.ci123.noctt.bean.AccountBean;
import com.ci123.noctt.bean.GetVCodeBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.LoginRegetPasswordView;
import com.ci123.noctt.request.AccountRequest;
import com.ci123.noctt.request.GetVCodeRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 找回密码: a code sent to the phone (MAPI.AUTH, types "2") proves it; the phone and the code then
 * give the accounts of that phone (MAPI.USER), which LoginChooseAccountActivity lists.
 */
@PresentationModel
public class LoginRegetPasswordPM implements PresentationModelMixin {
    private Context context;
    private LoginRegetPasswordView view;

    /**
     * Bound two-way. phone and code start as empty strings, so the trim checks can run before any
     * input arrives.
     */
    private String title;
    private String phone;
    private String code;

    public LoginRegetPasswordPM(Context context, LoginRegetPasswordView view) {
        this.context = context;
        this.view = view;
        title = "找回密码";
        phone = "";
        code = "";
    }

    public void doBack() {
        view.doBack();
    }

    /**
     * Builds the single POST field the server reads: key "data", holding JSON with a head of token
     * and debug and a data part of types and mobile, plus auth when withCode is true. For example,
     * params("1", true) with phone p and code c gives a value shaped like
     * {"head":{...},"data":{"types":"1","mobile":"p","auth":"c"}}.
     */
    private HashMap<String, String> params(String types, boolean withCode) {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            dataParam.put("types", types);
            dataParam.put("mobile", getPhone());
            if (withCode) {
                dataParam.put("auth", getCode());
            }
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("data", param.toString());
        return dataMap;
    }

    public void onGetCode() {
        // Only a blank phone is stopped here; its format is left to the server to judge.
        if ("".equals(getPhone().trim())) {
            ToastUtils.showShort("请输入手机号～");
            return;
        }
        GetVCodeRequest request = new GetVCodeRequest();
        request.setUrl(MAPI.AUTH);
        request.setPostParameters(params("2", false));
        ((LoginRegetPasswordActivity) context).getSpiceManager().execute(request, new RequestListener<GetVCodeBean>() {
            // On a network failure this shows a toast and calls the view's getCodeError; nothing
            // is posted to the EventBus.
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("网络异常，请稍后再试～");
                view.getCodeError();
            }

            @Override
            public void onRequestSuccess(GetVCodeBean getVCodeBean) {
                // The bean goes to getCodeBack whatever its ret value. It arrives only if this
                // object is registered with the default EventBus.
                EventBus.getDefault().post(getVCodeBean, "reget_code_back");
            }
        });
    }

    @Subscriber(tag = "reget_code_back")
    private void getCodeBack(GetVCodeBean getVCodeBean) {
        // The literal "1" is compared first, so a missing ret counts as failure and shows err_msg
        // instead of throwing.
        if ("1".equals(getVCodeBean.getRet())) {
            // The server's resend_time drives the view's countdown before another code can be
            // requested.
            view.countDown(getVCodeBean.getData().getResend_time());
        } else {
            ToastUtils.showShort(getVCodeBean.getErr_msg());
            view.getCodeError();
        }
    }

    public void doNext() {
        if ("".equals(getPhone().trim())) {
            ToastUtils.showShort("请输入手机号～");
            return;
        }
        if ("".equals(getCode().trim())) {
            ToastUtils.showShort("请输入验证码～");
            return;
        }
        AccountRequest request = new AccountRequest();
        request.setUrl(MAPI.USER);
        // Sends types "1" with the code included, against MAPI.USER, unlike the code request,
        // which sends "2" without it.
        request.setPostParameters(params("1", true));
        ((LoginRegetPasswordActivity) context).getSpiceManager().execute(request, new RequestListener<AccountBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A network failure here only shows a toast; phone and code stay as typed, so the
                // user can press next again.
                ToastUtils.showShort("网络异常，请稍后再试～");
            }

            @Override
            public void onRequestSuccess(AccountBean accountBean) {
                EventBus.getDefault().post(accountBean, "reget_accounts_back");
            }
        });
    }

    @Subscriber(tag = "reget_accounts_back")
    private void accountsBack(AccountBean accountBean) {
        if ("1".equals(accountBean.ret)) {
            Intent intent = new Intent(context, LoginChooseAccountActivity.class);
            Bundle bundle = new Bundle();
            // The whole userinfos list travels as one Serializable extra under the key "accounts".
            bundle.putSerializable("accounts", accountBean.data.getUserinfos());
            intent.putExtras(bundle);
            // Starts the chooser, then finishes this activity, so pressing back from the chooser
            // skips the recovery form.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            ((Activity) context).finish();
        } else {
            ToastUtils.showShort(accountBean.err_msg);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
