/*
 * Holds the state and actions of a phone-binding screen. The view binds to its title, button
 * visibility and the phone and code text. Its event methods send two network requests through the
 * hosting activity's SpiceManager. onGetVCode checks the phone text and calls getVCode, which
 * posts the number and, on success, passes the server's resend time to the view; onMakeSure posts
 * the number, the entered code and bindType, and on success sets an OK result and closes the
 * screen. Both requests send a head/data JSON object as one "data" post field.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ci123.noctt.activity.user.BindPhoneActivity;
import com.ci123.noctt.bean.GetVCodeBean;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.BindPhoneView;
import com.ci123.noctt.request.GetVCodeRequest;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * The annotation lets the generated $$PM adapter expose these getters, setters and public
 * no-argument methods to layouts.
 */
@PresentationModel
public class BindPhonePM implements PresentationModelMixin {
    /**
     * Cast to BindPhoneActivity to reach the SpiceManager, the intent and setResult, so it must be
     * that activity or a ClassCastException follows.
     */
    private Context context;
    /**
     * Receives back navigation and the resend time that starts the countdown.
     */
    private BindPhoneView bindPhoneView;
    private String title;
    private String rightText;
    private Integer backVisibility; //界面左上要不要返回按钮
    private Integer rightVisibility;    //右上按钮是否显示

    private String phoneText;    //手机号
    private String VCodeText;       //验证码
    /**
     * Sent as "types" by onMakeSure; the constructor sets it to "0" and no shown method changes
     * it.
     */
    private String bindType;

    /**
     * These two flags start false and change only through their bound setters.
     */
    private boolean phoneOK;
    private boolean VCodeOK;


    public BindPhonePM(Context c, BindPhoneView bpv){
        this.context = c;
        bindPhoneView = bpv;
        title = "绑定手机";
        rightText = "";
        // The back button starts visible and the right button hidden with empty text. The text
        // fields start as "", so the trim call in onGetVCode does not meet null at first.
        backVisibility = View.VISIBLE;
        rightVisibility  = View.GONE;
        phoneText = "";
        VCodeText = "";
        bindType = "0";

        phoneOK = false;
        VCodeOK = false;
    }

    public void doBack(){
        bindPhoneView.onBackPress();
    }

    public void doRight(){
    }

    public void onGetVCode(){
        // The trim turns input of only spaces, such as "   ", into "", so no request is sent;
        // otherwise getVCode sends the untrimmed text.
        if(!"".equals(getPhoneText().trim())){
            getVCode();
        }
    }

    public String getVCodeText() {
        return VCodeText;
    }

    public void setVCodeText(String VCodeText) {
        this.VCodeText = VCodeText;
    }

    public String getPhoneText() {
        return phoneText;
    }

    public void setPhoneText(String phoneText) {
        this.phoneText = phoneText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public Integer getBackVisibility() {
        return backVisibility;
    }

    public void setBackVisibility(Integer backVisibility) {
        this.backVisibility = backVisibility;
    }

    public Integer getRightVisibility() {
        return rightVisibility;
    }

    public void setRightVisibility(Integer rightVisibility) {
        this.rightVisibility = rightVisibility;
    }

    public void onMakeSure(){
        // Builds {"head":{"token","debug"},"data":{"types","mobile","auth"}}. A JSONException is
        // only printed, and whatever was filled in is still sent.
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            dataParam.put("types", bindType);
            dataParam.put("mobile", getPhoneText());
            dataParam.put("auth", getVCodeText());
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dataStr = param.toString();

        HashMap<String, String> dataMap = new HashMap<>();
        // The whole JSON string travels as a single post field named "data".
        dataMap.put("data", dataStr);
        UniversalRequest ur = new UniversalRequest();
        ur.setPostParameters(dataMap);
        ur.setUrl(MAPI.BIND_PHONE);
        ((BindPhoneActivity)context).getSpiceManager().execute(ur, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A failed request is only logged, so the user sees no message.
                Log.e("CKY", spiceException.toString());
            }
            @Override
            public void onRequestSuccess(final UniversalBean universalBean) {
                // Testing from the literal side sends a null ret to the else branch instead of
                // throwing.
                if("1".equals(universalBean.getRet())){
                    ToastUtils.showShort("绑定成功！");
                    // The activity's own starting intent is returned with result -1, Android's
                    // RESULT_OK, before onBackPress closes the screen.
                    Intent intent = (((BindPhoneActivity) context)).getIntent();
                    ((BindPhoneActivity) context).setResult(-1,intent);
                    bindPhoneView.onBackPress();
                }else{
                    // Any ret other than "1" shows the server's error text.
                    ToastUtils.showShort(universalBean.getErr_msg());
                }
            }
        });

    }

    public void getVCode(){
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            // A fixed "5" is sent here, unlike onMakeSure, which sends bindType; there is no
            // "auth" field because no code has been entered yet.
            dataParam.put("types", "5");
            dataParam.put("mobile", getPhoneText());
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dataStr = param.toString();

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("data", dataStr);
        GetVCodeRequest gvr = new GetVCodeRequest();
        gvr.setPostParameters(dataMap);
        gvr.setUrl(MAPI.AUTH);
        ((BindPhoneActivity)context).getSpiceManager().execute(gvr, new RequestListener<GetVCodeBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                Log.e("CKY", spiceException.toString());
            }
            @Override
            public void onRequestSuccess(final GetVCodeBean getVCodeBean) {
                if("1".equals(getVCodeBean.getRet())){
                    // The resend time from the response goes to the view, which runs the countdown
                    // from it.
                    int lastTime = getVCodeBean.getData().getResend_time();
                    bindPhoneView.onCountDownFinish(lastTime);
                }else{
                    ToastUtils.showShort(getVCodeBean.getErr_msg());
                }
            }
        });
    }

    public boolean isPhoneOK() {
        return phoneOK;
    }

    public void setPhoneOK(boolean phoneOK) {
        this.phoneOK = phoneOK;
    }
    public boolean isVCodeOK() {
        return VCodeOK;
    }

    public void setVCodeOK(boolean VCodeOK) {
        this.VCodeOK = VCodeOK;
    }
}
