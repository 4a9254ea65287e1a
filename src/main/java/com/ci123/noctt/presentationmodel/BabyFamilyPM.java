/*
 * Backs the baby family screen. Construction immediately posts a request for the family of the
 * baby in MConstant.RECENT_BABY_ID. On success it stores the baby's avatar and passes the whole
 * bean to the view. The title, right icon and visibility are fixed values read through binding.
 * doRight opens the invite screen only after a successful load has set a non-empty avatar; before
 * that, or after a failure, it does nothing.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.baby.BabyFamilyActivity;
import com.ci123.noctt.activity.baby.BabyInviteSendActivity;
import com.ci123.noctt.bean.BabyFamilyBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.BabyFamilyView;
import com.ci123.noctt.request.BabyFamilyRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;

@PresentationModel
public class BabyFamilyPM {

    private Context context;

    private BabyFamilyView view;
    /**
     * Holds a single "data" form field and is rebuilt each time generateFamilyParams runs.
     */
    private HashMap<String ,String> familyParams;
    /**
     * Stays null until the family request succeeds, and gates doRight.
     */
    private String avatar;

    public String getTitle(){
        return "亲友团";
    }

    public Integer getRightSrc(){
        return R.mipmap.ic_baby_family_invite;
    }

    public boolean getRightVisibility(){
        return true;
    }

    public BabyFamilyPM(Context context , BabyFamilyView view) {
        this.context = context;
        this.view = view;
        // The request starts inside the constructor, so the view must already be able to receive
        // doGetFamilyBack.
        doGetFamily();
    }
    private void generateFamilyParams(){
        // Builds {"head":{"token","debug"},"data":{"baby_id"}}. Each section is in its own try, so
        // a failed put still leaves the other sections in place and a string is always sent.
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try{
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            dataParam.put("baby_id", MConstant.RECENT_BABY_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e){
            e.printStackTrace();
        }
        String dataStr = param.toString();
        familyParams = new HashMap<>();
        familyParams.put("data",dataStr);
    }

    private void doGetFamily(){
        generateFamilyParams();
        BabyFamilyRequest request = new BabyFamilyRequest();
        request.setUrl(MAPI.BABY_FAMILY);
        request.setPostParameters(familyParams);
        ((BabyFamilyActivity)context).getSpiceManager().execute(request, new RequestListener<BabyFamilyBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(BabyFamilyBean babyFamilyBean) {
                avatar = babyFamilyBean.data.baby.avatar;
                view.doGetFamilyBack(babyFamilyBean);
            }
        });
    }

    public void doBack(){
        view.doBack();
    }
    public void doRight(){
        // A null or empty avatar skips navigation entirely.
        if(avatar != null && !"".equals(avatar)){
            Intent intent = new Intent(context, BabyInviteSendActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("avatar", avatar);
            bundle.putString("rel_id","0");
            intent.putExtras(bundle);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.left_in,R.anim.left_out);
        }
    }
}
