/*
 * Drives a form that binds a class by center code, phone number and SMS verification code, talking
 * to the server through the hosting activity's spice manager. Leaving the code field looks up the
 * branch name, and a phone field reaching 11 characters looks up the owner's name, which unlocks
 * the send-code button. The send-code click starts a countdown and requests a code; doBind checks
 * the input and then posts the login. initialBindView must run before anything else that touches
 * the widgets. Each request first rebuilds its own parameter map from the bound string fields.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.education.BindEduClassActivity;
import com.ci123.noctt.bean.BindBabyBean;
import com.ci123.noctt.bean.BranchDetailBean;
import com.ci123.noctt.bean.GetVCodeBean;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.BindEduClassView;
import com.ci123.noctt.request.BindBabyRequest;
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
 * @description: 早教中心班级绑定
 */
@PresentationModel
public class BindBranchPM implements PresentationModelMixin {
    /**
     * These four header values are constants: back and right are hidden, the title is "登录" and the
     * right text is empty. There are no setters, so the bindings for them are read-only.
     */
    public boolean getBackVisibility() {
        return false;
    }

    public String getTitle() {
        return "登录";
    }

    public boolean getRightVisibility() {
        return false;
    }

    public String getRightText() {
        return "";
    }

    /**
     * context is cast to BindEduClassActivity to find views and get the spice manager, and to
     * Activity for transitions, so it must be that activity or those casts throw
     * ClassCastException.
     */
    private Context context;
    private BindEduClassView view;
    /**
     * These start as empty strings so the length checks in doVerify and in the focus listeners
     * have a value to test before the user types anything.
     */
    private String classCode = "";
    private String phoneNumber = "";
    private String verifyCode = "";
    private String bindBtn = "登录";
    private String branchName = "";
    private String phoneOwner = "";
    /**
     * Each map ends up holding a single "data" key mapped to a JSON string. The matching generate
     * method replaces the map just before each request.
     */
    private HashMap<String,String> branchParams, codeParams, bindParams;
    /**
     * These stay null until initialBindView runs. doBack, the request callbacks and
     * doGetVerifyCode dereference them afterwards.
     */
    private EditText class_code_edt, phone_number_edt, verify_edt;
    private Button vcode_btn;
    private TextView notify_phone_txt;
    /**
     * Holds only the countdown from the latest send-code click; it is null before the first click.
     */
    private CountDownTool countDownTool;

    public BindBranchPM(Context context, BindEduClassView view) {
        this.context = context;
        this.view = view;
    }

    public String getClassCode() {
        return classCode;
    }
    public void setClassCode(String value) {
        classCode = value;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
    public void setPhoneNumber(String value) {
        phoneNumber = value;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
    public void setVerifyCode(String value) {
        verifyCode = value;
    }

    public String getBindBtn() {
        return bindBtn;
    }
    public void setBindBtn(String value) {
        bindBtn = value;
    }

    public String getBranchName() {
        return branchName;
    }
    public void setBranchName(String value) {
        branchName = value;
    }

    public String getPhoneOwner() {
        return phoneOwner;
    }
    public void setPhoneOwner(String value) {
        phoneOwner = value;
    }

    /**
     * Looks the widgets up by id on the activity, so it must be called after the layout is in
     * place.
     */
    public void initialBindView() {
        class_code_edt = (EditText) ((BindEduClassActivity)context).findViewById(R.id.class_code_edt);
        phone_number_edt = (EditText) ((BindEduClassActivity)context).findViewById(R.id.phone_number_edt);
        verify_edt = (EditText) ((BindEduClassActivity)context).findViewById(R.id.verify_edt);
        vcode_btn = (Button) ((BindEduClassActivity)context).findViewById(R.id.vcode_btn);
        notify_phone_txt = (TextView) ((BindEduClassActivity)context).findViewById(R.id.notify_phone_txt);

        // The send-code button starts disabled. It is enabled by a successful owner lookup or by
        // the countdown's finish listener.
        vcode_btn.setClickable(false);

        // 学校代码输入框
        class_code_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check reads the bound classCode field, not the EditText. Leaving the field
                // with a non-empty code starts the branch lookup, while gaining focus clears
                // branchName so an old name is not shown during editing.
                if (!hasFocus) {
                    if (getClassCode().length() > 0) {
                        class_code_edt.setHint("");
                        doGetBranchName();
                    } else {
                        class_code_edt.setHint("学校代码");
                    }
                } else {
                    class_code_edt.setHint("学校代码");
                    setBranchName("");
                }
            }
        });

        // 手机号码输入框
        phone_number_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // 输入结束
                    if (getPhoneNumber().length() > 0) {
                        phone_number_edt.setHint("");
                    } else {
                        phone_number_edt.setHint("手机号码");
                    }

                } else {
                    phone_number_edt.setHint("手机号码");
                }
            }
        });

        phone_number_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the EditText's own text, not phoneNumber. The lookup fires each time the
                // text becomes exactly 11 characters long: typing a 12th character does nothing,
                // but deleting back to 11 fires it again.
                if(phone_number_edt.getText().length() == 11)
                    doGetBabyName();
            }
        });

    }

    public void doBack() {
        // The keyboard is hidden for all three inputs before control passes to the view, whichever
        // field had focus.
        KeyboardUtils.hideKeyboard(class_code_edt,phone_number_edt,verify_edt);
        view.doBack();
    }

    public void doRight() {

    }

    /**
     * The countdown starts before the request, and a failed request ends it at once. onFinish
     * restores the label "发送验证码" and makes the button clickable again.
     */
    public void doGetVerifyCode(final ClickEvent event) {
        verify_edt.requestFocus();
        // 59000 ms in 1000 ms steps. The tool is given the clicked button, and a new tool replaces
        // the field on every click.
        countDownTool = new CountDownTool(59000L, 1000L, (Button)event.getView());
        countDownTool.setOnFinishListener(new CountDownTool.onFinishListener() {
            @Override
            public void onFinish() {
                ((Button)event.getView()).setText("发送验证码");
                ((Button)event.getView()).setClickable(true);
            }
        });
        countDownTool.start();
        // The code request uses the phoneNumber value held at the moment of this click.
        doGetCode();
    }

    public void cancelCountDown() {
        // Does nothing before the first click, because no tool exists yet.
        if (countDownTool != null) {
            countDownTool.cancel();
        }
    }

    public void doGetCode() {
        generateVCodeParams();
        GetVCodeRequest request = new GetVCodeRequest();
        request.setUrl(MAPI.AUTH);
        request.setPostParameters(codeParams);
        ((BindEduClassActivity) context).getSpiceManager().execute(request, new RequestListener<GetVCodeBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                ToastUtils.showShort("网络异常，验证码发送失败，请稍后重试");
                if (countDownTool != null) {
                    countDownTool.cancel();
                    countDownTool.onFinish();
                }
            }

            @Override
            public void onRequestSuccess(GetVCodeBean getVCodeBean) {
                // A ret of "1" counts as success, and any other value shows the server's err_msg.
                // Comparing with "1".equals means a null ret takes the else branch instead of
                // throwing.
                if ("1".equals(getVCodeBean.getRet())) {
                    ToastUtils.showShort("验证码已发送，请耐心等待");
                } else {
                    ToastUtils.showShort(getVCodeBean.getErr_msg());
                }
            }
        });
    }

    public void doGetBabyName() {
        // Sends the same bind payload used for login (code, phone and whatever verifyCode holds
        // now) to EDU_BIND. On success the response's baby_name becomes phoneOwner.
        generateBindParams();
        BindBabyRequest request = new BindBabyRequest();
        request.setUrl(MAPI.EDU_BIND);
        request.setPostParameters(bindParams);
        ((BindEduClassActivity) context).getSpiceManager().execute(request, new RequestListener<BindBabyBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onRequestSuccess(BindBabyBean bindBabyBean) {
                if ("1".equals(bindBabyBean.ret)) {
                    setPhoneOwner(bindBabyBean.data.baby_name);
                    // The button is enabled and focus moved only while it shows its idle label
                    // "发送验证码". If the button shows any other text, this step is skipped.
                    if ("发送验证码".equals(vcode_btn.getText().toString())) {
                        verify_edt.requestFocus();
                        vcode_btn.setClickable(true);
                        vcode_btn.setTextColor(context.getResources().getColor(R.color.base_color));
                        notify_phone_txt.setTextColor(context.getResources().getColor(R.color.light_dark));
                    }
                } else {
                    // A rejected lookup clears the owner, disables the send-code button and turns
                    // the notice red.
                    setPhoneOwner("");
                    vcode_btn.setClickable(false);
                    notify_phone_txt.setTextColor(Color.RED);
                    ToastUtils.showShort(bindBabyBean.err_msg);
                }
            }
        });
    }

    public void doGetBranchName() {
        generateBranchParams();
        BranchDetailRequest request = new BranchDetailRequest();
        request.setPostParameters(branchParams);
        request.setUrl(MAPI.EDU_BRANCH_NAME);
        ((BindEduClassActivity) context).getSpiceManager().execute(request, new RequestListener<BranchDetailBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(BranchDetailBean branchDetailBean) {
                if ("1".equals(branchDetailBean.ret)) {
                    // data, branch and title must be non-null on success or this line throws
                    // NullPointerException. An empty title stores "".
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

    /**
     * Builds {"head":{"token","debug"},"data":{"baice_branch_id": classCode}} and stores its
     * string form under the "data" key. A failed put only prints a stack trace, and the request is
     * still sent without that key.
     */
    public void generateBranchParams() {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();

        // 拼接 head 参数
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 拼接 data 参数
        try {
            dataParam.put("baice_branch_id",getClassCode());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            param.put("head",headParam);
            param.put("data",dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String dataStr = param.toString();
        branchParams = new HashMap<>();
        branchParams.put("data", dataStr);
    }

    public void generateVCodeParams() {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();

        // 拼接 head 参数
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 拼接 data 参数
        try {
            dataParam.put("mobile",getPhoneNumber());
            // "types" is always sent as the string "6", next to the current phoneNumber.
            dataParam.put("types","6");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            param.put("head",headParam);
            param.put("data",dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String dataStr = param.toString();
        codeParams = new HashMap<>();
        codeParams.put("data",dataStr);
    }

    /**
     * Shared by doGetBabyName and doBind. The class code goes out under "branch_id" here but under
     * "baice_branch_id" in generateBranchParams.
     */
    public void generateBindParams() {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();

        // 拼接 head 参数
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 拼接 data 参数
        try {
            dataParam.put("branch_id",getClassCode());
            dataParam.put("mobile",getPhoneNumber());
            dataParam.put("auth",getVerifyCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            param.put("head",headParam);
            param.put("data",dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String dataStr = param.toString();
        bindParams = new HashMap<>();
        bindParams.put("data",dataStr);
    }

    public void doBind() {
        // No request is sent unless every check in doVerify passes.
        boolean mustInfo = doVerify();
        if (mustInfo) {
            generateBindParams();
            UniversalRequest request = new UniversalRequest();
            request.setUrl(MAPI.EDU_LOGIN);
            request.setPostParameters(bindParams);
            ((BindEduClassActivity) context).getSpiceManager().execute(request, new RequestListener<UniversalBean>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    ToastUtils.showShort("网络异常，登录失败，请稍后重试");
                }

                @Override
                public void onRequestSuccess(UniversalBean universalBean) {
                    if ("1".equals(universalBean.getRet())) {
                        ToastUtils.showShort("登录成功~");
                        // Posts a plain Object tagged "edu_class_bind" on the default EventBus.
                        // Subscribers get only the tag; the object carries no data.
                        EventBus.getDefault().post(new Object(), "edu_class_bind");
                        KeyboardUtils.hideKeyboard(class_code_edt,phone_number_edt,verify_edt);
                        // Opens RootActivity with a left-in/left-out transition, then runs doBack,
                        // which hides the keyboard again and hands control to the view.
                        Intent intent = new Intent(context, RootActivity.class);
                        context.startActivity(intent);
                        ((Activity)context).overridePendingTransition(R.anim.left_in,R.anim.left_out);
                        doBack();
                    } else {
                        ToastUtils.showShort(universalBean.getErr_msg());
                    }
                }
            });
        }
    }

    /**
     * Checks run in a fixed order: code, phone present, phone format, verify code. The first
     * failure shows its own toast and returns false. For example, an empty code with a valid phone
     * shows only "请输入早教中心编码".
     */
    private boolean doVerify() {
        boolean mustInfo = false;
        if (getClassCode().length() <= 0) {
            // 无效的学校代码
            ToastUtils.showShort("请输入早教中心编码");
            return false;
        }

        if (getPhoneNumber().length() <= 0) {
            // 无效的手机号码
            ToastUtils.showShort("请输入手机号");
            return false;
        }

        if (!VerifyUtils.isPhoneNumber(getPhoneNumber())) {
            // 无效的手机格式
            ToastUtils.showShort("输入的手机号格式不正确");
            return false;
        }

        if (getVerifyCode().length() <= 0) {
            // 无效的验证码
            ToastUtils.showShort("请输入验证码");
            return false;
        }

        // 输入信息无误
        mustInfo = true;

        return mustInfo;
    }
}
