/*
 * Holds the state and actions of a screen where a user enters a baby invitation code and confirms
 * it. Setting the code, either from the constructor's schemeCode or from the bound text,
 * recomputes relation, welcome text and visibility flags from the code's first letter and length.
 * Focus changes swap the code icon and arm the delete action. doConfirm posts the code and
 * relation through the hosting activity's SpiceManager and, when the server returns ret "1", opens
 * RootActivity with the returned baby_id and finishes the current activity.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.baby.BabyInviteVerifyActivity;
import com.ci123.noctt.bean.BabyInviteVerifyBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.BabyInviteVerifyView;
import com.ci123.noctt.presentationmodel.view.IntegerVisibility;
import com.ci123.noctt.request.BabyInviteVerifyRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.robobinding.widget.view.FocusChangeEvent;

@PresentationModel
public class BabyInviteVerifyPM implements PresentationModelMixin {

    /**
     * Used as a plain Context for intents and cast to BabyInviteVerifyActivity and Activity in
     * doConfirm, so it must be that activity.
     */
    private Context context;
    private BabyInviteVerifyView view;
    /**
     * Written only by codeFocusChange and read by doCodeDelete; it starts false, so delete does
     * nothing until the field has gained focus with a code of at least six characters.
     */
    private boolean canCodeDelete;
    private String code;
    private String welcome;
    private String relation;
    private Integer codeIcon;
    private IntegerVisibility relationHeadVisibility;
    private boolean relationVisibility;
    private boolean welcomeVisibility;
    private boolean codeOkVisibility;
    private boolean guideVisibility;

    /**
     * Replaced with a new map each time doConfirm calls generateCodeVerifyParams, holding a single
     * "data" entry.
     */
    private HashMap<String, String> codeVerifyParams;

    /**
     * All fields, including relationHeadVisibility, are set before setCode, because setCode runs
     * setVisibility, which writes through relationHeadVisibility and calls startsWith on the code;
     * a null schemeCode would throw there.
     */
    public BabyInviteVerifyPM(Context context, BabyInviteVerifyView view, String schemeCode) {
        this.code = "";
        this.welcome = "";
        this.relation = "";
        this.codeIcon = R.mipmap.ic_baby_invite_receive_code_on;
        this.relationVisibility = false;
        this.welcomeVisibility = true;
        this.codeOkVisibility = false;
        this.guideVisibility = false;
        this.context = context;
        this.view = view;
        this.relationHeadVisibility = new IntegerVisibility();
        this.setCode(schemeCode);

    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
        setVisibility();
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getWelcome() {
        return welcome;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    public Integer getCodeIcon() {
        return codeIcon;
    }

    public void setCodeIcon(Integer codeIcon) {
        this.codeIcon = codeIcon;
    }

    /**
     * Reads the helper's value, while the setter passes its argument to setIndex, so the getter
     * and setter do not work on the same number.
     */
    public int getRelationHeadVisibility() {
        return relationHeadVisibility.getValue();
    }

    public void setRelationHeadVisibility(int visibility) {
        relationHeadVisibility.setIndex(visibility);
    }

    public boolean isRelationVisibility() {
        return relationVisibility;
    }

    public void setRelationVisibility(boolean relationVisibility) {
        this.relationVisibility = relationVisibility;
    }

    public boolean isWelcomeVisibility() {
        return welcomeVisibility;
    }

    public void setWelcomeVisibility(boolean welcomeVisibility) {
        this.welcomeVisibility = welcomeVisibility;
    }

    public boolean isCodeOkVisibility() {
        return codeOkVisibility;
    }

    public void setCodeOkVisibility(boolean codeOkVisibility) {
        this.codeOkVisibility = codeOkVisibility;
    }

    public boolean isGuideVisibility() {
        return guideVisibility;
    }

    public void setGuideVisibility(boolean guideVisibility) {
        this.guideVisibility = guideVisibility;
    }

    public String getTitle() {
        return "完成邀请";
    }

    public Integer getRightSrc() {
        return R.mipmap.img_default_avatar;
    }

    /**
     * Always false, so the bound right-hand control is never shown.
     */
    public boolean getRightVisibility() {
        return false;
    }

    public void doBack() {
        view.doBack();
    }

    public void doRight() {
    }

    /**
     * Traced: with code "B12345" (six characters), gaining focus sets ic_delete and arms delete,
     * while losing focus sets the receive-code-on icon and disarms it; with "B12" any focus change
     * sets the plain receive-code icon and disarms delete.
     */
    public void codeFocusChange(FocusChangeEvent event) {
        if (this.getCode().length() >= 6) {
            if (!event.isHasFocus()) {
                this.setCodeIcon(R.mipmap.ic_baby_invite_receive_code_on);
                canCodeDelete = false;
            } else {
                this.setCodeIcon(R.mipmap.ic_delete);
                canCodeDelete = true;
            }
        } else {
            this.setCodeIcon(R.mipmap.ic_baby_invite_receive_code);
            canCodeDelete = false;
        }
    }

    /**
     * setCode("") first recomputes the screen for an empty code, showing the hint welcome and the
     * guide without a toast, and relation is cleared afterwards because that empty-code path
     * leaves relation untouched.
     */
    public void doCodeDelete() {
        if (canCodeDelete) {
            this.setCode("");
            this.setRelation("");
        }
    }

    public void doConfirm() {
        // Parameters are rebuilt from the current code and relation on every confirm, so edits
        // made after an earlier confirm are sent.
        generateCodeVerifyParams();
        BabyInviteVerifyRequest request = new BabyInviteVerifyRequest();
        request.setUrl(MAPI.BABY_INVITE_VERIFY);
        request.setPostParameters(codeVerifyParams);
        ((BabyInviteVerifyActivity) context).getSpiceManager().execute(request, new RequestListener<BabyInviteVerifyBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("网络连接失败，请稍后再试");
            }

            @Override
            public void onRequestSuccess(BabyInviteVerifyBean babyInviteVerifyBean) {
                // ret is compared as the string "1"; any other value shows the server's err_msg in
                // a toast and leaves the screen open.
                if (babyInviteVerifyBean.ret.equals("1")) {
                    Intent intent = new Intent(context, RootActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP makes an existing RootActivity in the task come
                    // forward with the activities above it removed, instead of stacking a new copy
                    // on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putString("baby_id", babyInviteVerifyBean.data.baby_id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    ((Activity) context).finish();
                } else {
                    ToastUtils.showShort(babyInviteVerifyBean.err_msg);
                }
            }
        });
    }

    /**
     * Builds {"head":{"token":...,"debug":...},"data":{"code":...,"rel_name":...}} and sends its
     * serialised text as the single POST field named "data".
     */
    private void generateCodeVerifyParams() {
        JSONObject param = new JSONObject();
        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            head.put("token", MConstant.DEFAULT_TOKEN);
            head.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put("code", this.code);
            data.put("rel_name", this.relation);
        } catch (Exception e) {
        }

        try {
            param.put("head", head);
            param.put("data", data);
        } catch (Exception e) {
        }
        String paramJson = param.toString();
        codeVerifyParams = new HashMap<String, String>();
        codeVerifyParams.put("data", paramJson);
    }

    /**
     * Routes by the code's first letter, case-insensitive. "a" shows the relation entry with head
     * index 0 and hides the welcome text, leaving the code-ok and guide flags as they were. "b" to
     * "g" set a fixed relation name and welcome line, and other codes get the hint text.
     */
    private void setVisibility() {
        if (this.code.startsWith("a") || this.code.startsWith("A")) {
            this.setRelationHeadVisibility(0);
            this.setRelationVisibility(true);
            this.setWelcomeVisibility(false);
        } else {
            this.setRelationHeadVisibility(1);
            this.setRelationVisibility(false);
            this.setWelcomeVisibility(true);
            // The first letter of the code selects the relation to the baby
            if (this.getCode().startsWith("b") || this.getCode().startsWith("B")) {
                this.setRelation("妈妈");
                this.setWelcome("妈妈,欢迎前来围观~");
            } else if (this.getCode().startsWith("c") || this.getCode().startsWith("C")) {
                this.setRelation("爸爸");
                this.setWelcome("爸爸,欢迎前来围观~");
            } else if (this.getCode().startsWith("d") || this.getCode().startsWith("D")) {
                this.setRelation("爷爷");
                this.setWelcome("爷爷,欢迎前来围观~");
            } else if (this.getCode().startsWith("e") || this.getCode().startsWith("E")) {
                this.setRelation("奶奶");
                this.setWelcome("奶奶,欢迎前来围观~");
            } else if (this.getCode().startsWith("f") || this.getCode().startsWith("F")) {
                this.setRelation("外公");
                this.setWelcome("外公,欢迎前来围观~");
            } else if (this.getCode().startsWith("g") || this.getCode().startsWith("G")) {
                this.setRelation("外婆");
                this.setWelcome("外婆，欢迎前来围观~");
            } else {
                // An empty code skips the toast, so the constructor with "" and doCodeDelete clear
                // the screen silently.
                if(this.getCode().length() > 0)
                    ToastUtils.showShort("不存在的验证码");
                this.setWelcome("邀请码在宝宝亲友发给您的\n邀请信息里哟~");
            }
            // Only exactly six characters count as complete: "C00001" shows the code-ok mark and
            // hides the guide, while "C0001" or a seven-character code shows the guide instead.
            if (this.getCode().length() == 6) {
                this.setCodeOkVisibility(true);
                this.setGuideVisibility(false);
            } else {
                this.setCodeOkVisibility(false);
                this.setGuideVisibility(true);
            }
        }
    }
}
