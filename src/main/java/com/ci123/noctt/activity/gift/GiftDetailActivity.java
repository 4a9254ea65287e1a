/*
 * Shows one gift page in a JavaScript-enabled WebView, with a frame animation and a progress bar
 * while it loads; the page's URL comes in the "url" intent extra. onCreate builds the presentation
 * model, sets the layout and injects the views, then runs initial, which needs those views. The
 * chrome client passes the page title to the presentation model and drives the progress bar. The
 * view client swaps the loading layout for the page and records each started URL in trialUrl.
 * onBackPress compares trialUrl with originUrl to choose between closing the screen and stepping
 * back in the WebView history.
 */
package com.ci123.noctt.activity.gift;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.listener.WebViewDownLoadListener;
import com.ci123.noctt.presentationmodel.GiftDetailPM;
import com.ci123.noctt.presentationmodel.view.GiftDetailView;
import com.ci123.noctt.util.JSUtils;
import com.ci123.noctt.util.NetWorkUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.util.VersionUtils;
import com.ci123.noctt.view.anim.AnimationsContainer;

import org.simple.eventbus.EventBus;

public class GiftDetailActivity extends AbstractActivity implements GiftDetailView {
    private GiftDetailPM giftDetailPM;

    @InjectView(R.id.detail_web_view)WebView webView;
    @InjectView(R.id.loading_layout)RelativeLayout loadingLayout;
    @InjectView(R.id.loading_img)ImageView loadingImgVi;
    @InjectView(R.id.progress_bar)ProgressBar progressBar;
    private AnimationsContainer.FramesSequenceAnimation loadingAnim;
    /**
     * URL the screen was opened with. It is only set in initial when the network is up, so it
     * stays empty if the screen opened offline.
     */
    private String originUrl = "";
    /**
     * URL of the page started most recently, updated in onPageStarted. onBackPress compares it
     * with originUrl.
     */
    private String trialUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftDetailPM = new GiftDetailPM(this, this);
        this.initializeContentView(R.layout.activity_gift_detail, giftDetailPM);
        EventBus.getDefault().register(this);
        // This must follow initializeContentView, because the views are looked up in the layout
        // that call sets. It must also come before initial, which uses them.
        ButterKnife.inject(this);
        this.initial();
    }

    @SuppressLint("SetJavaScriptEnabled")
	private void initial(){
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts can call the methods JSUtils exposes through a JavaScript object named
        // posts.
        webView.addJavascriptInterface(new JSUtils(this), "posts");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        try {
            // If building or starting the animation runs out of memory, the error is only logged.
            // loadingAnim stays null if creation failed, which is why every later use checks it
            // first.
            loadingAnim = AnimationsContainer.getInstance().createSplashAnim(loadingImgVi);
            loadingAnim.start();
        }catch (OutOfMemoryError error){
            error.printStackTrace();
        }

        if(NetWorkUtils.isNetWorkConnected()) {
            // Both fields get the same extra, so until another page starts, back closes the
            // screen.
            originUrl = trialUrl = getIntent().getExtras().getString("url");
            String userAg = webView.getSettings().getUserAgentString();
            // Appends an app token and the version name to the stock user agent, so servers see
            // the app name and version.
            webView.getSettings().setUserAgentString(userAg + " ExampleApp/6.0(Android;Build 6;Version " + VersionUtils.getVersionName() + ";)");
            // An empty extra skips loading and leaves the loading layout in place.
            if(!"".equals(trialUrl)){
                webView.loadUrl(trialUrl);
            }
        }else{
            ToastUtils.showShort("网络已断开，请检查网络");
            webView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            ImageView reloadImgVi = (ImageView)findViewById(R.id.reload_img);
            reloadImgVi.setImageResource(R.mipmap.img_reload);
            // Retries only if the network is back. It shows the loading layout again and loads the
            // extra URL, but originUrl keeps its empty value. The web view comes back once
            // progress passes 20 or the page finishes.
            reloadImgVi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(NetWorkUtils.isNetWorkConnected()){
                        loadingLayout.setVisibility(View.VISIBLE);
                        if (loadingAnim != null) loadingAnim.start();
                        webView.setVisibility(View.GONE);
                        trialUrl = getIntent().getExtras().getString("url");
                        webView.loadUrl(trialUrl);
                    }else {
                        ToastUtils.showShort("网络已断开，请检查网络");
                    }
                }
            });
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setDownloadListener(new WebViewDownLoadListener(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                giftDetailPM.setTitle(title);
            }

            @Override public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; below that it is shown and set, so 35 shows the bar at 35.
                // The web view itself appears once its progress exceeds 20, before the page
                // finishes.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                if(webView.getProgress()>20){
                    webView.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reveals the page, stops the animation, hides the loading layout and lifts the
                // image block that onPageStarted set.
                view.setVisibility(View.VISIBLE);
                if (loadingAnim != null) loadingAnim.stop();
                loadingLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                System.out.println("Gift Url:" + url);
                giftDetailPM.setReloadingVisibility(View.GONE);
                // Network images are held back until onPageFinished lifts this block.
                webView.getSettings().setBlockNetworkImage(true);
                trialUrl = url;
            }

            @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ToastUtils.showShort("网络已断开，请检查网络");
                // On any load error the page is hidden and the network toast is shown.
                webView.setVisibility(View.GONE);
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPress() {
        // Example: opened on A, the user follows a link to B, so trialUrl is B. Back calls goBack,
        // which starts A again and sets trialUrl to A. The next back matches originUrl and
        // finishes the screen. If there is no history left, the default back handling runs.
        if (trialUrl.equals(originUrl)){
            finish();
        }else{
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                onBackPressed();
            }
        }
    }
}
