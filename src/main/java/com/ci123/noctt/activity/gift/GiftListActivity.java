/*
 * Shows a gift list page in a JavaScript-enabled WebView and hands every link the user follows to
 * GiftDetailActivity. onCreate sets the layout and injects the views. It then builds the list URL
 * from fixed ids, the stored user id and the telephony device id, and loads it if the network is
 * up; if not, it shows the reload layout. The view client keeps the last started URL in giftUrl,
 * which onReloadClick loads again. When a page finishes, the view client replaces the loading
 * animation with the page.
 */
package com.ci123.noctt.activity.gift;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.presentationmodel.GiftListPM;
import com.ci123.noctt.presentationmodel.view.GiftListView;
import com.ci123.noctt.util.JSUtils;
import com.ci123.noctt.util.NetWorkUtils;
import com.ci123.noctt.util.SharedPreferencesUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.util.VersionUtils;
import com.ci123.noctt.view.anim.AnimationsContainer;

import org.simple.eventbus.EventBus;

public class GiftListActivity extends AbstractActivity implements GiftListView {
    private GiftListPM giftListPM;
    @InjectView(R.id.loading_layout) RelativeLayout loadingLayout;
    @InjectView(R.id.gift_web_view) WebView webView;
    @InjectView(R.id.reload_layout) RelativeLayout reloadLayout;
    @InjectView(R.id.loading_img) ImageView loadingImgVi;
    /**
     * Starts as the built list URL and is then replaced by each started page's URL. onReloadClick
     * loads it.
     */
    private String giftUrl = "";
    private String deviceId = "";
    private AnimationsContainer.FramesSequenceAnimation loadingAnim;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftListPM = new GiftListPM(this, this);
        this.initializeContentView(R.layout.activity_gift_list, giftListPM);
        EventBus.getDefault().register(this);
        // Runs after initializeContentView so that the injected views exist before the settings
        // below use them.
        ButterKnife.inject(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Exposes JSUtils to page scripts as posts, as the detail screen does.
        webView.addJavascriptInterface(new JSUtils(this), "posts");

        // If the animation runs out of memory, the error is only logged. loadingAnim stays null if
        // creation failed, so every later use checks it.
        try {
            loadingAnim = AnimationsContainer.getInstance().createSplashAnim(loadingImgVi);
            loadingAnim.start();
        }catch (OutOfMemoryError error){
            error.printStackTrace();
        }
        // Reads the device id through the telephony service of the application context. The value
        // goes into the device_id query parameter.
        TelephonyManager telephonyManager = (TelephonyManager)EduApplication.getInstance().getContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = telephonyManager.getDeviceId();

        // User id stored under the M_USERID key. It is printed and then placed in the URL as
        // user_id.
        String user_id = SharedPreferencesUtils.readStringSharedPreferences("M_USERID");
        System.out.println("User Id:" + user_id);
        String gId = "2";
        String pId = "41";
        String siteId = "3";

        // Query order is gid, user_id, m_plat, m_site, device_id. With the fixed ids the URL
        // carries gid=2, m_plat=41 and m_site=3.
        giftUrl = "https://app.gifts.example/act/gift.php?gid=" +  gId + "&user_id=" + user_id + "&m_plat=" + pId + "&m_site=" + siteId + "&device_id=" + deviceId;
        String userAg = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAg + " ExampleApp_baby/1.0(Android;Build 1;Version " + VersionUtils.getVersionName() + ";)");
        // The page stays hidden while it loads, and onPageFinished reveals it.
        if(NetWorkUtils.isNetWorkConnected()) {
            webView.setVisibility(View.GONE);
            webView.loadUrl(giftUrl);
        }else {
            ToastUtils.showShort("网络已断开，请检查网络");
            webView.setVisibility(View.GONE);
            if (loadingAnim != null) loadingAnim.stop();
            loadingLayout.setVisibility(View.GONE);
            ImageView reloadImgVi = (ImageView) findViewById(R.id.reload_img);
            reloadImgVi.setImageResource(R.mipmap.img_reload);
            reloadLayout.setVisibility(View.VISIBLE);
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Reveals the page, stops the animation, hides the loading layout and lifts the image
            // block that onPageStarted set.
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.setVisibility(View.VISIBLE);
                if (loadingAnim != null) loadingAnim.stop();
                loadingLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                reloadLayout.setVisibility(View.GONE);
                webView.getSettings().setBlockNetworkImage(true);
                // Records the latest started URL, so onReloadClick retries that page rather than
                // rebuilding the list URL.
                giftUrl = url;
            }

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.setVisibility(View.GONE);
            }

            // Every link in the list opens in the detail screen
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Puts the clicked URL in a Bundle under "url", the extra that GiftDetailActivity
                // reads in initial. It then opens that screen with a slide transition.
                Intent detailIntent = new Intent(GiftListActivity.this, GiftDetailActivity.class);
                Bundle detailBundle = new Bundle();
                detailBundle.putString("url", url);
                detailIntent.putExtras(detailBundle);
                startActivity(detailIntent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                // Returning true stops the list WebView from loading the link itself, so the list
                // page stays put.
                return true;
            }
        });
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    /**
     * Back goes straight to the default handling, without checking the list WebView's history.
     */
    @Override
    public void onBackPress() {
        onBackPressed();
    }

    @Override
    public void onReloadClick() {
        // With a connection, it hides the reload layout, restarts the animation if it exists and
        // loads giftUrl. Offline, it only shows the toast again.
        if(NetWorkUtils.isNetWorkConnected()){
            reloadLayout.setVisibility(View.GONE);
            if (loadingAnim != null) loadingAnim.start();
            webView.loadUrl(giftUrl);
        }else {
            ToastUtils.showShort("网络已断开，请检查网络");
        }
    }
}
