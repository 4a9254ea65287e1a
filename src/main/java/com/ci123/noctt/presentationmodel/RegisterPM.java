/*
 * Holds the state and actions of a phone registration screen: the phone, password and
 * verification-code text, plus the drawable ids shown beside the phone and password fields.
 * Setters and focus handlers swap those icons. A focused, non-empty field shows a delete icon and
 * sets a flag that lets phoneDelete or passwordDelete clear it. getRegisterCode and doRegister
 * build a JSON body, send it through the LogAndRegActivity's spice manager, and on success post
 * the response bean on the default EventBus under a tag; the matching @Subscriber methods then
 * update the view, show a toast or open RootActivity.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.user.LogAndRegActivity;
import com.ci123.noctt.bean.GetVCodeBean;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.RegisterView;
import com.ci123.noctt.request.GetVCodeRequest;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.FocusChangeEvent;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@PresentationModel
public class RegisterPM {

    private final String TAG = "register_pm";

    private String phone;
    private String password;
    private String code;

    /**
     * Drawable resource ids for the field icons; setPhone, setPassword and the focus handlers
     * change them.
     */
    private Integer phoneIcon;
    private Integer passwordIcon;

    private RegisterView view;
    private Context context;

    /**
     * Set true only when the field gains focus while non-empty, which is when its delete icon is
     * shown; the delete actions do nothing while the flag is false.
     */
    private boolean canPhoneDelete = false;
    private boolean canPasswordDelete = false;

    /**
     * context serves both to reach LogAndRegActivity's spice manager and as the Activity that
     * starts RootActivity and finishes, so it must be that activity.
     */
    public RegisterPM(Context context, RegisterView view) {
        this.context = context;
        this.view = view;
        // The empty fields' icons, as their setters give for "".
        phoneIcon = R.mipmap.ic_register_phone;
        passwordIcon = R.mipmap.ic_password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
        // A null phone leaves the icon as it was; "138" gives the on icon and "" the plain icon.
        if (this.phone != null && this.phone.length() > 0) {
            //设置输入图标
            setPhoneIcon(R.mipmap.ic_register_phone_on);
        } else if (this.phone != null && this.phone.length() == 0) {
            //设置输入图标
            setPhoneIcon(R.mipmap.ic_register_phone);
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        // Same icon rules as setPhone, using the password icons.
        if (this.password != null && this.password.length() > 0) {
            //设置输入图标
            setPasswordIcon(R.mipmap.ic_password_on);
        } else if (this.password != null && this.password.length() == 0) {
            //设置输入图标
            setPasswordIcon(R.mipmap.ic_password);
        }
    }

    public Integer getPhoneIcon() {
        return phoneIcon;
    }

    public void setPhoneIcon(Integer phoneIcon) {
        this.phoneIcon = phoneIcon;
    }

    public Integer getPasswordIcon() {
        return passwordIcon;
    }

    public void setPasswordIcon(Integer passwordIcon) {
        this.passwordIcon = passwordIcon;
    }

    /**
     * 手机号码焦点变化时，显示相应的图标变化
     *
     * @param event FocusChangeEvent
     */
    public void phoneFocusChange(FocusChangeEvent event) {
        Log.d(TAG, "phone focus changed:" + event.isHasFocus());
        // Example: with phone "138", gaining focus gives ic_delete and canPhoneDelete true, and
        // losing focus gives the on icon; an empty or null phone gives the plain icon whatever the
        // focus.
        if (this.phone != null && this.phone.length() > 0) {
            //有字符的时候 图标随焦点变化
            if (!event.isHasFocus()) { //没有焦点
                setPhoneIcon(R.mipmap.ic_register_phone_on);
                canPhoneDelete = false;
            } else { //获得焦点
                setPhoneIcon(R.mipmap.ic_delete);
                canPhoneDelete = true;
            }
        } else {
            //没有字符 则显示正常状态的图标
            setPhoneIcon(R.mipmap.ic_register_phone);
            canPhoneDelete = false;
        }
    }

    /**
     * 密码输入框焦点变化时，显示相应的图标变化
     *
     * @param event FocusChangeEvent
     */
    public void passwordFocusChange(FocusChangeEvent event) {
        Log.d(TAG, "password focus changed:" + event.isHasFocus());
        // Same rules as phoneFocusChange, applied to the password field and its flag.
        if (this.password != null && this.password.length() > 0) {
            //有字符的时候 图标随焦点变化
            if (!event.isHasFocus()) { //没有焦点
                setPasswordIcon(R.mipmap.ic_password_on);
                canPasswordDelete = false;
            } else { //获得焦点
                setPasswordIcon(R.mipmap.ic_delete);
                canPasswordDelete = true;
            }
        } else {
            //没有字符 则显示正常状态的图标
            setPasswordIcon(R.mipmap.ic_password);
            canPasswordDelete = false;
        }
    }

    /**
     * 显示手机删除按钮时
     * 点击删除按钮即可清空输入框内的数据
     */
    public void phoneDelete() {
        // setPhone("") also resets the icon to ic_register_phone through the setter's empty
        // branch.
        if (canPhoneDelete) {
            setPhone("");
        }
    }

    /**
     * 显示密码删除按钮时
     * 点击删除按钮即可清空输入框内的数据
     */
    public void passwordDelete() {
        if (canPasswordDelete) {
            setPassword("");
        }
    }

    /**
     * 注册时验证输入的有效性
     *
     * @return 手机号码、密码、验证码均已输入返回true
     */
    public boolean inputValidation() {
        // Checks run in the order phone, password, code, and only the first missing one is
        // reported; empty phone and empty code together toast only about the phone.
        if (phone == null || phone.length() <= 0) {
            ToastUtils.showShort("请输入手机号～");
        } else if (password == null || password.length() <= 0) {
            ToastUtils.showShort("请输入密码～");
        } else if (code == null || code.length() <= 0) {
            ToastUtils.showShort("请输入验证码～");
        } else {
            return true;
        }
        return false;
    }


    /**
     * json 的实体 json 格式的参数
     */
    private HashMap<String, String> registerCodeParams;

    /**
     * 生成JSON格式数据
     */
    private void generateGetCodeParams() {
        // Builds {"head":{token,debug},"data":{types,mobile}} and stores its string form under the
        // single form key "data"; each group of puts has its own try, so a failure only prints a
        // stack trace and the later steps still run.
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
            dataParam.put("mobile", phone);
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
        // A new map is built on each call, so each request carries the phone value current at that
        // moment.
        registerCodeParams = new HashMap<>();
        registerCodeParams.put("data", dataStr);
    }

    /**
     * json 的实体 json 格式的参数
     */
    private HashMap<String, String> registerParams;

    /**
     * 生成JSON格式数据
     */
    private void generateRegisterParams() {
        // Same head as the code request; the data part carries mobile, password, and the
        // verification code under "auth".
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
            dataParam.put("mobile", phone);
            dataParam.put("password", password);
            dataParam.put("auth", code);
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
        registerParams = new HashMap<>();
        registerParams.put("data", dataStr);
    }

    /**
     * 获取验证码
     */
    public void getRegisterCode() {
        // 产生json
        generateGetCodeParams();

        // Failure toasts and calls view.getCodeError here; success is not handled in the listener
        // but posted under "register_code_back" for getRegisterCodeBack.
        GetVCodeRequest request = new GetVCodeRequest();
        request.setUrl(MAPI.AUTH);
        request.setPostParameters(registerCodeParams);

        ((LogAndRegActivity) context).getSpiceManager().execute(request, new RequestListener<GetVCodeBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("网络异常，请稍后再试～");
                view.getCodeError();
            }

            @Override
            public void onRequestSuccess(GetVCodeBean getVCodeBean) {
                //通知验证码请求结果
                EventBus.getDefault().post(getVCodeBean, "register_code_back");
            }
        });
    }

    /**
     * 执行注册功能
     */
    public void doRegister() {
        // Nothing is sent unless phone, password and code are all non-empty; otherwise
        // inputValidation has already shown a toast.
        if (inputValidation()) {
            //初始化注册参数
            generateRegisterParams();

            UniversalRequest request = new UniversalRequest();
            request.setUrl(MAPI.REGISTER);
            request.setPostParameters(registerParams);

            ((LogAndRegActivity) context).getSpiceManager().execute(request, new RequestListener<UniversalBean>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    ToastUtils.showShort("网络异常，请稍后再试～");
                }

                // The result is handled by doRegisterBack through the "register_back" tag.
                @Override
                public void onRequestSuccess(UniversalBean universalBean) {
                    EventBus.getDefault().post(universalBean, "register_back");
                }
            });
        }
    }

    @Subscriber(tag = "register_code_back")
    private void getRegisterCodeBack(GetVCodeBean getVCodeBean) {
        // A ret of "1" counts as success: a resend time of, say, 60 calls view.countDown(60),
        // while 0 starts no countdown. Any other ret shows the server's err_msg and calls
        // getCodeError.
        if ("1".equals(getVCodeBean.getRet())) {
            //获取验证码是正常的
            //开始重新发送的倒计时
            if (getVCodeBean.getData().getResend_time() != 0)
                view.countDown(getVCodeBean.getData().getResend_time());
        } else {
            ToastUtils.showShort(getVCodeBean.getErr_msg());
            view.getCodeError();
        }
    }

    @Subscriber(tag = "register_back")
    private void doRegisterBack(UniversalBean universalBean) {
        // On ret "1", the toast, activity start, slide animation and finish run in that order;
        // overridePendingTransition must directly follow startActivity to apply to that
        // transition.
        if ("1".equals(universalBean.getRet())) { //注册成功之后进入RootActivity
            //弹出提示语
            ToastUtils.showShort("注册成功，已登录");
            // 跳转
            context.startActivity(new Intent(context, RootActivity.class));
            ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            ((Activity) context).finish();
        } else {
            // Any other ret only shows err_msg and leaves the user on this screen.
            ToastUtils.showShort(universalBean.getErr_msg());
        }
    }
}
