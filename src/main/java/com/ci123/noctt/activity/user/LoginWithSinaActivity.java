/*
 * Signs the user in through a Sina Weibo web page shown in a WebView. onCreate binds the layout to
 * LoginWithSinaPM. initWebViewSetting then installs the clients and either loads the page or, when
 * offline, shows the reload layout. The presentation model's visibility flags switch between the
 * WebView and the reload layout. Every navigation inside the page is checked against
 * EduApplication.checkLogin; once that reports a login, the activity posts a close_logandreg event
 * and opens RootActivity.
 */
package com.ci123.noctt.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.LoginWithSinaPM;
import com.ci123.noctt.presentationmodel.view.LogWithSinaView;
import com.ci123.noctt.util.NetWorkUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.util.VersionUtils;

import org.robobinding.ViewBinder;
import org.simple.eventbus.EventBus;

public class LoginWithSinaActivity extends AbstractActivity implements LogWithSinaView{
    private WebView web_view;
    private LoginWithSinaPM loginWithSinaPM;
    private final String TAG = "log_with_sina_aty";
    /**
     * The return address is encoded with Uri.encode so that its own slashes and colon stay inside
     * the single back_url parameter.
     */
    private final String SINA_URL = MConstant.HOST + "qq/sina/result.php?channel=2&display=mobile&back_url=" + Uri.encode(MConstant.HOST + "android/v6/user/login/open");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        loginWithSinaPM = new LoginWithSinaPM(this, this);
        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(this);
        View rootView = viewBinder.inflateAndBind(R.layout.activity_login_with_sina, loginWithSinaPM);
        web_view= (WebView) rootView.findViewById(R.id.web_view);
        setContentView(rootView);
        initWebViewSetting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * 初始化
     */
    @SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
    @SuppressWarnings("deprecation")
    public void initWebViewSetting(){
        /**
         * 支持JavaScript
         */
        web_view.getSettings().setJavaScriptEnabled(true);
        /**
         * 设置渲染优先级
         */
        web_view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web_view.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView arg0, int percent){
                super.onProgressChanged(arg0, percent);
                // The WebView stays hidden while the page loads and is shown once progress passes
                // 80 percent.
                if(web_view.getProgress()>80){
                    Log.d(TAG, "progress > 20");
                    loginWithSinaPM.setWebViewVisibility(true);
                }
            }
        });
        web_view.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view,String url){
                super.onPageFinished(view, url);
                //noinspection deprecation
                web_view.getSettings().setBlockNetworkImage(false);
            }
            @Override
            public void onPageStarted(WebView view,String url,Bitmap favicon){
                // Network images are blocked from the start of each page load and unblocked in
                // onPageFinished, so the page text renders before the pictures download.
                super.onPageStarted(view,url,favicon);
                //noinspection deprecation
                web_view.getSettings().setBlockNetworkImage(true);
            }
            @Override
            public void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error shows a short toast and swaps the WebView for the reload layout.
                ToastUtils.showShort("网络不给力！");
                loginWithSinaPM.setReloadLayoutVisibility(true);
                loginWithSinaPM.setWebViewVisibility(false);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url){
                // Every navigation is intercepted, and returning true in both branches means the
                // WebView never follows the address by itself. Once checkLogin reports a login,
                // the close_logandreg event is posted, this activity finishes, and RootActivity
                // starts with a left slide. Otherwise the address is loaded in this WebView.
                if(EduApplication.checkLogin()){
                    EventBus.getDefault().post(new Object(), "close_logandreg");
                    ToastUtils.showShort("微博账户登录成功");

                    Intent intent = new Intent(LoginWithSinaActivity.this, RootActivity.class);
                    finish();
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);

                }else{
                    web_view.loadUrl(url);
                }
                return true;
            }
        });
        if(NetWorkUtils.isNetWorkConnected()){
            String userAgent = web_view.getSettings().getUserAgentString();
            // The app's suffix, including its version name, is appended to the default user agent
            // before the first load. This happens only on the connected path.
            web_view.getSettings().setUserAgentString(userAgent+" Sample_baby/1.0(Android;Build 1;Version "+ VersionUtils.getVersionName()+";)");
            doLoad();
        }else{
            loginWithSinaPM.setWebViewVisibility(false);
            loginWithSinaPM.setReloadLayoutVisibility(true);
        }
    }
    /**
     * 加载网址
     */
    @Override
    public void doLoad() {
        // Both views are hidden first. The progress callback shows the WebView again once the page
        // passes 80 percent.
        loginWithSinaPM.setWebViewVisibility(false);
        loginWithSinaPM.setReloadLayoutVisibility(false);
        web_view.loadUrl(SINA_URL);
    }
    /**
     * 返回
     */
    @Override
    public void doBack() {
        onBackPressed();
    }
}
