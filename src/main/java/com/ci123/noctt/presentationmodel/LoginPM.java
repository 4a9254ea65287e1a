/*
 * Holds the login screen's state and runs its login flows. The state is the typed username and
 * password plus an icon resource id for each field, which changes with content and focus, and a
 * pair of flags that make the icon act as a delete button. doCi123Login first checks the fields,
 * then posts a JSON "data" form through the hosting activity's SpiceManager. QQ login goes through
 * the Tencent SDK and then the same kind of request. WeChat login runs getWXCode, then wxCodeBack,
 * which fetches an openid, then doWXLogin. Each request result is posted on EventBus under a tag,
 * and the matching @Subscriber method either opens RootActivity or shows the server's error
 * message.
 */
package com.ci123.noctt.presentationmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.user.LogAndRegActivity;
import com.ci123.noctt.activity.user.LoginRegetPasswordActivity;
import com.ci123.noctt.activity.user.LoginWithSinaActivity;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.bean.WXCodeBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.LoginView;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.request.WXCodeRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.widget.view.FocusChangeEvent;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

// Change notification for the setters is woven in by the robobinding aspects.
@PresentationModel
public class LoginPM {
    private final String TAG = "login_vm";
    /**
     * Used only to forward doFlip.
     */
    private final LoginView view;
    private String username;
    private String password;
    /**
     * A drawable resource id: ic_username, ic_username_on or ic_delete, set by setUsername and
     * usernameFocusChange.
     */
    private Integer usernameIcon;
    private Integer passwordIcon;
    /**
     * Cast to LogAndRegActivity and Activity in the login, navigation and subscriber methods, so
     * it must be a LogAndRegActivity or those casts throw ClassCastException.
     */
    private Context context;

    /**
     * True only after the username field gained focus while holding text. userNameDelete acts only
     * then, so a tap on the plain icon clears nothing.
     */
    private boolean canUserNameDelete = false;
    private boolean canPasswordDelete = false;

    /**
     * Each map is replaced before its request and holds a single "data" key whose value is the
     * whole JSON body as a string.
     */
    private HashMap<String, String> ci123LoginParams;
    private HashMap<String, String> qqLoginParams;
    private HashMap<String, String> wxLoginParams;

    private Tencent mTencent;

    public LoginPM(LoginView view, Context context) {
        this.view = view;
        this.context = context;
        // The empty fields' icons, as their setters give for "".
        usernameIcon = R.mipmap.ic_username;
        passwordIcon = R.mipmap.ic_password;

        // Built with the application context, not the activity, so the client does not hold the
        // screen.
        mTencent = Tencent.createInstance(MConstant.TENCENT_APP_ID, EduApplication.getInstance().getContext());

        // Stores the WeChat API in the static MConstant.mWeChat, which getWXCode reads. Each new
        // LoginPM replaces the shared instance.
        regToWx();
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
        // Null leaves the icon as it was, any text gives the "on" icon, and "" gives the plain
        // one. For example, "bob" sets ic_username_on and a later "" sets ic_username back.
        if (this.username != null && this.username.length() > 0) {
            setUsernameIcon(R.mipmap.ic_username_on);
        } else if (this.username != null && this.username.length() == 0) {
            setUsernameIcon(R.mipmap.ic_username);
        }
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        if (this.password != null && this.password.length() > 0) {
            setPasswordIcon(R.mipmap.ic_password_on);
        } else if (this.password != null && this.password.length() == 0) {
            setPasswordIcon(R.mipmap.ic_password);
        }
    }

    public Integer getUsernameIcon() {
        return this.usernameIcon;
    }

    public void setUsernameIcon(Integer usernameIcon) {
        this.usernameIcon = usernameIcon;
    }

    public Integer getPasswordIcon() {
        return this.passwordIcon;
    }

    public void setPasswordIcon(Integer passwordIcon) {
        this.passwordIcon = passwordIcon;
    }

    public void usernameFocusChange(FocusChangeEvent event) {
        Log.d(TAG, "username focus changed:" + event.isHasFocus());
        // With text, gaining focus shows ic_delete and enables deletion, and losing focus shows
        // ic_username_on. Without text, the plain icon shows and deletion is disabled whatever the
        // focus. For example, "bob" plus focus gives ic_delete with canUserNameDelete true.
        if (username != null && username.length() > 0) {
            if (!event.isHasFocus()) {
                setUsernameIcon(R.mipmap.ic_username_on);
                canUserNameDelete = false;
            } else {
                setUsernameIcon(R.mipmap.ic_delete);
                canUserNameDelete = true;
            }
        } else {
            setUsernameIcon(R.mipmap.ic_username);
            canUserNameDelete = false;
        }
    }

    /**
     * Same rules as usernameFocusChange, applied to the password field and canPasswordDelete.
     */
    public void passwordFocusChange(FocusChangeEvent event) {
        Log.d(TAG, "password focus changed:" + event.isHasFocus());
        if (password != null && password.length() > 0) {
            if (!event.isHasFocus()) {
                setPasswordIcon(R.mipmap.ic_password_on);
                canPasswordDelete = false;
            } else {
                setPasswordIcon(R.mipmap.ic_delete);
                canPasswordDelete = true;
            }
        } else {
            setPasswordIcon(R.mipmap.ic_password);
            canPasswordDelete = false;
        }
    }

    public void userNameDelete() {
        // setUsername("") also resets the icon to the plain one, so the field and the icon both
        // look empty.
        if (canUserNameDelete) {
            setUsername("");
        }
    }

    public void passwordDelete() {
        if (canPasswordDelete) {
            setPassword("");
        }
    }

    public void doFlip() {
        view.doFlip();
    }

    public void doCi123Login() {
        // inputValidation shows its own toast when it fails, so nothing else is reported here.
        if (inputValidation()) {
            // Must run after validation, because it copies the current username and password into
            // ci123LoginParams.
            generateRequestParams();

            UniversalRequest universalRequest = new UniversalRequest();
            universalRequest.setPostParameters(ci123LoginParams);
            universalRequest.setUrl(MAPI.CI123_LOGIN);
            ((LogAndRegActivity)context).getSpiceManager().execute(universalRequest, new RequestListener<UniversalBean>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    ToastUtils.showShort("登录失败，请检查网络后重试");
                }

                @Override
                public void onRequestSuccess(UniversalBean universalBean) {
                    EventBus.getDefault().post(universalBean, "ci123_login_back");
                }
            });
        }
    }

    public void doQQLogin() {
        IUiListener loginListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // The SDK's response object is parsed as JSON for its "openid" before the server
                // request is built.
                generateQQRequestParams(o);

                UniversalRequest universalRequest = new UniversalRequest();
                universalRequest.setPostParameters(qqLoginParams);
                // QQ and WeChat share the OPEN_LOGIN endpoint and differ only in the "types"
                // value, "1" here and "9" in generateWXRequestParams.
                universalRequest.setUrl(MAPI.OPEN_LOGIN);
                ((LogAndRegActivity)context).getSpiceManager().execute(universalRequest, new RequestListener<UniversalBean>() {
                    @Override
                    public void onRequestFailure(SpiceException e) {

                    }

                    @Override
                    public void onRequestSuccess(UniversalBean universalJson) {
                        EventBus.getDefault().post(universalJson, "qq_login_back");
                    }
                });
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        };

        mTencent.login((LogAndRegActivity)context, "", loginListener);
    }

    public void doWeiboLogin() {
        // Weibo login continues entirely in LoginWithSinaActivity, and no result comes back
        // through this class.
        Intent mIntent = new Intent(context, LoginWithSinaActivity.class);
        context.startActivity(mIntent);
    }

    /**
     * Called only from wxCodeBack's success path, with the openid from the access-token response.
     */
    private void doWXLogin(String openId) {
        Log.d(TAG, "do wx login");
        generateWXRequestParams(openId);

        UniversalRequest universalRequest = new UniversalRequest();
        universalRequest.setPostParameters(wxLoginParams);
        universalRequest.setUrl(MAPI.OPEN_LOGIN);
        ((LogAndRegActivity)context).getSpiceManager().execute(universalRequest, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
            }

            @Override
            public void onRequestSuccess(UniversalBean universalBean) {
                EventBus.getDefault().post(universalBean, "wx_login_back");
            }
        });
    }

    public void getWXCode() {
        // Installation is checked before API support. Each failure shows its own toast and stops
        // before any request is sent.
        if (!MConstant.mWeChat.isWXAppInstalled()) {
            ToastUtils.showShort("请先安装微信应用");
            return;
        }
        if (!MConstant.mWeChat.isWXAppSupportAPI()) {
            ToastUtils.showShort("请先更新微信应用");
            return;
        }
        SendAuth.Req mReq = new SendAuth.Req();
        // Requests the user-info scope. wxCodeBack subscribes to "wx_code_back", the tag through
        // which the resulting code is received.
        mReq.scope = "snsapi_userinfo";
        mReq.state = "ci123";
        MConstant.mWeChat.sendReq(mReq);
    }

    // 生成request请求参数
    private void generateRequestParams() {
        // Builds {"head":{"token","debug"},"data":{"username","password"}}. For username "bob" and
        // password "pw", the "data" part becomes {"username":"bob","password":"pw"}, and the whole
        // object is then serialized into one form value.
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
            dataParam.put("username", username);
            dataParam.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String dataStr = param.toString();
        // A new map on each call, so every request carries the values from this call only.
        ci123LoginParams = new HashMap<>();
        ci123LoginParams.put("data", dataStr);
    }

    private void generateQQRequestParams(Object o) {
        JSONObject jsonObject = null;
        try {
            // If the response does not parse, jsonObject stays null, getString then throws, the
            // exception is caught, and openID remains "". The request is still built with an empty
            // open_id.
            jsonObject = new JSONObject(o.toString());
        } catch (Exception e) {
        }
        String openID = "";
        try {
            openID = jsonObject.getString("openid");
        } catch (Exception e) {
        }
        System.out.println("openID:" + openID);

        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (Exception e) {
        }

        try {
            dataParam.put("types", "1");
            dataParam.put("open_id", openID);
        } catch (Exception e) {
        }
        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
        }

        String dataStr = param.toString();
        qqLoginParams = new HashMap<>();
        qqLoginParams.put("data", dataStr);
    }

    private void generateWXRequestParams(String openID) {
        System.out.println("openID:" + openID);

        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (Exception e) {
        }

        try {
            dataParam.put("types", "9");
            dataParam.put("open_id", openID);
        } catch (Exception e) {
        }
        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
        }

        String dataStr = param.toString();
        wxLoginParams = new HashMap<>();
        wxLoginParams.put("data", dataStr);
    }

    // 验证输入
    public boolean inputValidation() {
        // The username is checked first and the password only when the username is present, so at
        // most one toast shows per call. Null and "" are treated alike.
        boolean require = false;
        if (username == null || username.length() <= 0) {
            ToastUtils.showShort("请输入用户名～");
        } else if (password == null || password.length() <= 0) {
            ToastUtils.showShort("请输入密码～");
        } else {
            require = true;
        }
        return require;
    }

    // 注册微信
    private void regToWx() {
        // Registers the app id so that later sendReq calls from getWXCode are accepted by the
        // WeChat client.
        MConstant.mWeChat = WXAPIFactory.createWXAPI(EduApplication.getInstance().getContext(), MConstant.WX_APP_ID, true);
        MConstant.mWeChat.registerApp(MConstant.WX_APP_ID);
    }

    public void regetPassword() {
        // overridePendingTransition runs right after startActivity so that the slide-in animation
        // applies to this transition.
        Intent intent = new Intent(context, LoginRegetPasswordActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Subscriber(tag = "ci123_login_back")
    private void ci123LoginBack(UniversalBean universalBean) {
        // The success flag is compared as the string "1", so a null ret falls into the error
        // branch.
        if ("1".equals(universalBean.getRet())) {
            ToastUtils.showShort("育儿网账户登录成功");
            // RootActivity is started and the current activity finished, so Back does not return
            // to the login screen.
            Intent intent = new Intent(context, RootActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            ((Activity)context).finish();
        } else {
            ToastUtils.showShort(universalBean.getErr_msg());
        }
    }

    @Subscriber(tag = "qq_login_back")
    private void qqLoginBack(UniversalBean universalBean) {
        // Same handling as ci123LoginBack, for the "qq_login_back" result.
        if ("1".equals(universalBean.getRet())) {
            ToastUtils.showShort("QQ账户登录成功");
            Intent intent = new Intent(context, RootActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            ((Activity)context).finish();
        } else {
            ToastUtils.showShort(universalBean.getErr_msg());
        }
    }

    @Subscriber(tag = "wx_login_back")
    private void wxLoginBack(UniversalBean universalBean) {
        // Same handling as ci123LoginBack, for the "wx_login_back" result.
        if ("1".equals(universalBean.getRet())) {
            ToastUtils.showShort("微信账户登录成功");
            Intent intent = new Intent(context, RootActivity.class);
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            ((Activity)context).finish();
        } else {
            ToastUtils.showShort(universalBean.getErr_msg());
        }
    }

    @Subscriber(tag = "close_logandreg")
    private void finishActivity(Object o) {
        // The posted object is ignored. Any post under "close_logandreg" finishes the hosting
        // activity.
        Log.d(TAG, "logandreg finish");
        ((LogAndRegActivity)context).finish();
    }

    @Subscriber(tag = "wx_code_back")
    public void wxCodeBack(String code) {
        Log.d(TAG, "wx code back");

        // Exchanges the code for an access token through WeChat's OAuth endpoint. Only the openid
        // from the reply is used, in onRequestSuccess.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=" + MConstant.WX_APP_ID +
                "&secret=" + MConstant.WX_APP_SECRET +
                "&code=" + code +
                "&grant_type=" +
                "authorization_code";
        // The app secret is masked in the log output
        Log.d(TAG, "url:" + url.replace("&secret=" + MConstant.WX_APP_SECRET, "&secret=***"));
        WXCodeRequest wxCodeRequest = new WXCodeRequest();
        wxCodeRequest.setUrl(url);
        wxCodeRequest.setPostParameters(null);
        ((LogAndRegActivity)context).getSpiceManager().execute(wxCodeRequest, new RequestListener<WXCodeBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // On failure the stack trace is printed and the WeChat chain stops, so
                // wx_login_back is never posted.
                e.printStackTrace();
            }

            @Override
            public void onRequestSuccess(WXCodeBean wxCodeBean) {
                // The last step of the chain getWXCode, then wxCodeBack, then doWXLogin, then
                // wxLoginBack.
                doWXLogin(wxCodeBean.getOpenid());
            }
        });
    }
}
