/*
 * Holds the class code, phone number and verification code the user types to bind an
 * early-education class, checks them, and sends three kinds of POST request through the activity's
 * SpiceManager. Each request is built the same way: a generate...Params method wraps a head object
 * (token and debug flag) and a data object into one JSON string, stored under key "data" in a map
 * field, and the matching method then posts that map. initialBindView must run first, because
 * doBack, doGetVerifyCode and a successful bind use the EditText fields it looks up. Context is
 * cast to BindEduClassActivity throughout, so it must be that activity.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.education.BindEduClassActivity;
import com.ci123.noctt.bean.BranchDetailBean;
import com.ci123.noctt.bean.GetVCodeBean;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.BindEduClassView;
import com.ci123.noctt.request.BranchDetailRequest;
import com.ci123.noctt.request.GetVCodeRequest;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.tool.CountDownTool;
import com.ci123.noctt.util.KeyboardUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.util.VerifyUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;
import org.robobinding.widget.view.ClickEvent;
import org.simple.eventbus.EventBus;

/**
 * 绑定早教班
 */
@PresentationModel
public class BindEduClassPM implements PresentationModelMixin {
    /**
     * Starts as an empty string in the constructor, so the length() checks in doVerify and the
     * focus listener work before any input arrives.
     */
    private String classCode;//班牌编码
    private String phoneNumber;//手机号
    private String verifyCode;//验证码
    /**
     * Label of the bind button. The constructor sets it, and it can be rebound through setBindBtn.
     */
    private String bindBtn;
    private String branchName;//早教中心名称
    /**
     * Cast to BindEduClassActivity for findViewById and getSpiceManager.
     */
    private Context context;
    private BindEduClassView view;

    /**
     * Each of these three maps is replaced by a new one on every call to its generate method and
     * stays null until that first call.
     */
    private HashMap<String, String> codeParams;
    private HashMap<String, String> branchParams;
    private HashMap<String, String> bindParams;
    /**
     * Created anew on each tap of the send-code button. It is null if doGetCode runs before any
     * tap, hence the null check in the failure callback.
     */
    private CountDownTool countDownTool;

    //activity控件
    private EditText class_code_edt;
    /**
     * These three fields stay null until initialBindView runs.
     */
    private EditText phone_number_edt;
    private EditText verify_edt;

    /**
     * The next four getters return constants for the title bar; the wrapper binds them read-only.
     */
    public boolean getBackVisibility() {
        return true;
    }

    public String getTitle() {
        return "绑定早教班";
    }

    public boolean getRightVisibility() {
        return false;
    }

    public String getRightText() {
        return "";
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getBindBtn() {
        return bindBtn;
    }

    public void setBindBtn(String bindBtn) {
        this.bindBtn = bindBtn;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public BindEduClassPM(Context context, BindEduClassView view) {
        classCode = "";
        phoneNumber = "";
        verifyCode = "";
        // The bind button starts with a fixed label; the other fields start empty.
        bindBtn = "绑定并登录";
        branchName = "";
        this.context = context;
        this.view = view;

    }

    //初始化bind视图
    public void initialBindView() {
        // findViewById only succeeds once the activity's layout is set, so this must be called
        // after the content view exists.
        class_code_edt = (EditText) ((BindEduClassActivity) context).findViewById(R.id.class_code_edt);
        phone_number_edt = (EditText) ((BindEduClassActivity) context).findViewById(R.id.phone_number_edt);
        verify_edt = (EditText) ((BindEduClassActivity) context).findViewById(R.id.verify_edt);

        // Losing focus with a non-empty code clears the hint and looks up the branch name. Gaining
        // focus resets the hint and clears the branch name, so a name from an earlier code is not
        // shown while the user edits.
        class_code_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // Reads the bound classCode field, not the EditText text, so it depends on the
                    // binding having already pushed the typed text into the model.
                    if (getClassCode().length() > 0) {
                        class_code_edt.setHint("");
                        doGetBranchName();

                    } else {
                        class_code_edt.setHint("请输入早教中心编号");
                    }
                } else {
                    class_code_edt.setHint("请输入早教中心编号");
                    setBranchName("");
                }
            }
        });
    }

    public void doBack() {
        // Hides the soft keyboard for all three fields before the view navigates back.
        KeyboardUtils.hideKeyboard(class_code_edt, phone_number_edt, verify_edt);
        view.doBack();
    }

    public void doRight() {

    }

    public void doGetVerifyCode(ClickEvent event) {
        // An empty number is checked before the format, so an empty field gets the "enter phone
        // number" toast, not the format error.
        if (getPhoneNumber().length() <= 0) {
            ToastUtils.showShort("请输入手机号");
            return;
        } else if (!VerifyUtils.isPhoneNumber(getPhoneNumber())) {
            ToastUtils.showShort("输入的手机号格式不正确");
            return;
        }
        //请求验证码
        verify_edt.requestFocus();
        // The countdown starts before the code request is sent, and a failed request ends it at
        // once. If read as milliseconds, 59000L and 1000L give 59 steps of one second.
        countDownTool = new CountDownTool(59000L, 1000L, ((Button) event.getView()));
        // Restores the button's label and makes it clickable again once the countdown ends.
        countDownTool.setOnFinishListener(new CountDownTool.onFinishListener() {
            @Override
            public void onFinish() {
                ((Button) event.getView()).setText("发送验证码");
                ((Button) event.getView()).setClickable(true);
            }
        });
        countDownTool.start();
        doGetCode();
    }

    //获取验证码
    public void doGetCode() {
        // Rebuilds codeParams from the current phone number, so a number edited after an earlier
        // request is the one sent.
        generateVCodeParams();
        GetVCodeRequest getVCodeRequest = new GetVCodeRequest();
        getVCodeRequest.setUrl(MAPI.AUTH);
        getVCodeRequest.setPostParameters(codeParams);
        ((BindEduClassActivity) context).getSpiceManager().execute(getVCodeRequest,
                new RequestListener<GetVCodeBean>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        ToastUtils.showShort("网络请求失败，请稍后重试");
                        if (countDownTool != null) {
                            countDownTool.cancel();
                            countDownTool.onFinish();
                        }
                    }

                    @Override
                    public void onRequestSuccess(GetVCodeBean getVCodeBean) {
                        // A ret of "1" means the code was sent. Any other value shows the server's
                        // err_msg.
                        if ("1".equals(getVCodeBean.getRet())) {
                            ToastUtils.showShort("验证码已发送，请耐心等待");
                        } else {
                            ToastUtils.showShort(getVCodeBean.getErr_msg());
                        }
                    }
                });
    }

    //获取班牌名称
    public void doGetBranchName() {
        // branchParams is rebuilt from the current class code before the request is created.
        generateBranchParams();
        BranchDetailRequest branchDetailRequest = new BranchDetailRequest();
        branchDetailRequest.setPostParameters(branchParams);
        branchDetailRequest.setUrl(MAPI.EDU_BRANCH_NAME);
        ((BindEduClassActivity) context).getSpiceManager().execute(branchDetailRequest,
                new RequestListener<BranchDetailBean>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {

                    }

                    @Override
                    public void onRequestSuccess(BranchDetailBean branchDetailBean) {
                        // Only ret "1" updates the name. Otherwise the server's message is shown
                        // and the name is left unchanged.
                        if ("1".equals(branchDetailBean.ret)) {
                            if (branchDetailBean.data.branch.title.length() > 0) {
                                setBranchName(branchDetailBean.data.branch.title);
                            } else {
                                setBranchName("");
                            }
                        } else {
                            ToastUtils.showShort(branchDetailBean.err_msg);
                        }
                    }
                });
    }

    //生成获取班牌名称参数
    public void generateBranchParams() {
        // For class code "A1" the result is one map entry, "data" →
        // {"head":{"token":…,"debug":…},"data":{"baice_branch_id":"A1"}}.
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
            // Catches Exception where its sibling blocks catch JSONException; either way a failure
            // is only printed, and the request goes out without the field.
            dataParam.put("baice_branch_id", getClassCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String dataStr = param.toString();
        branchParams = new HashMap<>();
        branchParams.put("data", dataStr);

    }

    //生成获取验证码参数
    public void generateVCodeParams() {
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
            dataParam.put("mobile", getPhoneNumber());
            // Every verification-code request carries this fixed "types" value alongside the phone
            // number.
            dataParam.put("types", "6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String dataStr = param.toString();
        codeParams = new HashMap<>();
        codeParams.put("data", dataStr);
    }

    //生成绑定参数
    public void generateBindParams() {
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
            // The bind request sends the same class code as branch_id, together with the phone
            // number and the code the user typed as auth.
            dataParam.put("branch_id", getClassCode());
            dataParam.put("mobile", getPhoneNumber());
            dataParam.put("auth", getVerifyCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON tree is sent as one string value under a single "data" form key, the same
        // layout used by the other two generate methods.
        String dataStr = param.toString();
        bindParams = new HashMap<>();
        bindParams.put("data", dataStr);
    }

    //执行绑定
    public void doBind() {
        // Invalid input shows a toast from doVerify and sends nothing. generateBindParams runs
        // only after the fields pass.
        if (doVerify()) {
            generateBindParams();
            UniversalRequest bindRequest = new UniversalRequest();
            bindRequest.setUrl(MAPI.EDU_BIND);
            bindRequest.setPostParameters(bindParams);
            ((BindEduClassActivity) context).getSpiceManager().execute(bindRequest,
                    new RequestListener<UniversalBean>() {
                        @Override
                        public void onRequestFailure(SpiceException spiceException) {
                            ToastUtils.showShort("网络请求失败，请稍后重试");
                        }

                        @Override
                        public void onRequestSuccess(UniversalBean universalBean) {
                            if ("1".equals(universalBean.getRet())) {
                                ToastUtils.showShort("绑定成功~");
                                // Posts an empty Object under the tag "edu_class_bind".
                                // Subscribers react to the tag alone, since the payload carries no
                                // data.
                                EventBus.getDefault().post(new Object(), "edu_class_bind");
                                KeyboardUtils.hideKeyboard(class_code_edt, phone_number_edt, verify_edt);
                                // Leaves the screen through doBack, which hides the keyboard again
                                // and calls the view's doBack.
                                doBack();
                            } else {
                                ToastUtils.showShort(universalBean.getErr_msg());
                            }
                        }
                    });


        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast. For example, an empty
     * class code together with a malformed phone number shows only the class-code message and
     * returns false.
     */
    private boolean doVerify() {
        if (getClassCode().length() <= 0) {
            ToastUtils.showShort("请输入早教中心编码");
            return false;
        } else if (getPhoneNumber().length() <= 0) {
            ToastUtils.showShort("请输入手机号");
            return false;
        } else if (!VerifyUtils.isPhoneNumber(getPhoneNumber())) {
            ToastUtils.showShort("输入的手机号格式不正确");
            return false;
        } else if (getVerifyCode().length() <= 0) {
            ToastUtils.showShort("请输入验证码");
            return false;
        }
        return true;
    }
}
