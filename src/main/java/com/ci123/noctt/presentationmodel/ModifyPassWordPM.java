/*
 * Holds the password form's fields and sends the change request. doRight checks the fields in a
 * fixed order and stops at the first failure with a toast. Only when all checks pass does
 * modifyPassword build a JSON body and hand a request to the activity's SpiceManager. The answer
 * arrives in a listener, which shows a toast and, on success, closes the screen through the view.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.ci123.noctt.activity.user.ModifyPassWordActivity;
import com.ci123.noctt.bean.ModifyPasswordBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.ModifyPassWordView;
import com.ci123.noctt.request.ModifyPasswordRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

/**
 * 修改密码. The activity checks the new password with the server when its field loses focus
 * (isNewRight) and the confirmation locally (isConfirmRight); "完成" sends the old password with
 * the new one.
 */
@PresentationModel
public class ModifyPassWordPM implements PresentationModelMixin {
    private Context context;
    private ModifyPassWordView view;

    private String title;
    private String rightText;
    private Integer backVisibility;
    private Integer rightVisibility;

    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    private Integer newPasswordErrorVisibility;
    private Integer confirmPasswordErrorVisibility;

    /**
     * Both start true, so until something clears them doRight checks only that the fields are
     * filled and that the two new passwords are equal.
     */
    public boolean isNewRight;
    public boolean isConfirmRight;

    public ModifyPassWordPM(Context context, ModifyPassWordView view) {
        this.context = context;
        this.view = view;
        title = "修改密码";
        rightText = "完成";
        backVisibility = View.VISIBLE;
        rightVisibility = View.VISIBLE;
        oldPassword = "";
        newPassword = "";
        confirmPassword = "";
        newPasswordErrorVisibility = View.GONE;
        confirmPasswordErrorVisibility = View.GONE;
        isNewRight = true;
        isConfirmRight = true;
    }

    public void doBack() {
        view.onBackPress();
    }

    /**
     * Sends only a filled old password with a new one that passed the server's check and its
     * confirmation.
     */
    public void doRight() {
        // The first failing check decides. For example, old "a", new "abc" and confirm "abd" pass
        // the first two checks and stop at the third with 两次输入的密码不一致.
        if ("".equals(getOldPassword())) {
            ToastUtils.showShort("请输入原密码");
        } else if ("".equals(getNewPassword()) || !isNewRight) {
            ToastUtils.showShort("请输入正确的新密码");
        } else if (!isConfirmRight || !getNewPassword().equals(getConfirmPassword())) {
            ToastUtils.showShort("两次输入的密码不一致");
        } else {
            modifyPassword();
        }
    }

    private void modifyPassword() {
        // The body has the shape
        // {"head":{"token","debug"},"data":{"types":"0","userid","auth":"","old_password","password"}}.
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            dataParam.put("types", "0");
            dataParam.put("userid", MConstant.M_USERID);
            dataParam.put("auth", "");
            dataParam.put("old_password", getOldPassword());
            dataParam.put("password", getNewPassword());
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever was put
            // before the failure.
            e.printStackTrace();
        }
        HashMap<String, String> dataMap = new HashMap<>();
        // The whole JSON text travels as the single POST field "data".
        dataMap.put("data", param.toString());
        ModifyPasswordRequest request = new ModifyPasswordRequest();
        request.setPostParameters(dataMap);
        // After the URL is set, the request runs on the SpiceManager of the Context, which must be
        // a ModifyPassWordActivity or the cast throws ClassCastException.
        request.setUrl(MAPI.MODIFY_PASSWORD);
        ((ModifyPassWordActivity) context).getSpiceManager().execute(request, new RequestListener<ModifyPasswordBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // Any failure the SpiceManager reports is logged and shown as a generic toast; the
                // screen stays open so the user can try again.
                Log.e("CKY", spiceException.toString());
                ToastUtils.showShort("修改密码失败，请稍后重试");
            }

            @Override
            public void onRequestSuccess(ModifyPasswordBean modifyPasswordBean) {
                // Only ret "1" counts as success, which shows a toast and leaves the screen; any
                // other answer shows the server's err_msg as given.
                if ("1".equals(modifyPasswordBean.getRet())) {
                    ToastUtils.showShort("修改密码成功");
                    view.onBackPress();
                } else {
                    ToastUtils.showShort(modifyPasswordBean.getErr_msg());
                }
            }
        });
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

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public Integer getNewPasswordErrorVisibility() {
        return newPasswordErrorVisibility;
    }

    public void setNewPasswordErrorVisibility(Integer newPasswordErrorVisibility) {
        this.newPasswordErrorVisibility = newPasswordErrorVisibility;
    }

    public Integer getConfirmPasswordErrorVisibility() {
        return confirmPasswordErrorVisibility;
    }

    public void setConfirmPasswordErrorVisibility(Integer confirmPasswordErrorVisibility) {
        this.confirmPasswordErrorVisibility = confirmPasswordErrorVisibility;
    }
}
