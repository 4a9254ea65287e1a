/*
 * Shows the user's page in a WebView inside a pull-to-refresh layout. onCreateView binds
 * fragment_mine to a MinePM, injects the widget fields, and starts a frame animation over a
 * loading layer. When the device is online it also loads a URL taken from the activity's intent,
 * or a built-in default. A WebViewClient swaps the loading layer for the page once it finishes,
 * shows a reload layer on errors, and records the last page started in mineUrl, which both
 * pull-to-refresh and onReloadClick reload.
 */
package com.ci123.noctt.fragment.root;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.fragment.base.AbstractFragment;
import com.ci123.noctt.presentationmodel.MinePM;
import com.ci123.noctt.presentationmodel.view.MineView;
import com.ci123.noctt.util.JSUtils;
import com.ci123.noctt.util.JumpUtils;
import com.ci123.noctt.util.NetWorkUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.util.VersionUtils;
import com.ci123.noctt.view.anim.AnimationsContainer;
import com.ci123.noctt.view.RefreshLayout;

import org.robobinding.ViewBinder;

public class MineFragment extends AbstractFragment implements MineView
{
    private final String TAG = "mine_fragment";
    /**
     *  MP视图模型
     */
    private MinePM minePM;
    /**
     * Filled by ButterKnife.inject in onCreateView; do not use them before that call.
     */
    @InjectView(R.id.loading_layout) RelativeLayout loading_layout;
    @InjectView(R.id.loading_img) ImageView loading_img;
    @InjectView(R.id.swipe_layout) RefreshLayout swipe_layout;
    @InjectView(R.id.mine_webView) WebView mine_webView;
    @InjectView(R.id.reload_layout) RelativeLayout reload_layout;
    /**
     * Stays null if building the animation runs out of memory, which is why every start or stop
     * first checks for null.
     */
    private AnimationsContainer.FramesSequenceAnimation loadingAnim;
    /**
     * Page to load or reload. onPageStarted overwrites it with each new URL, so a refresh reloads
     * the page the user is on now.
     */
    private String mineUrl = "";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        minePM = new MinePM(getActivity(),this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        ViewBinder viewBinder = EduApplication.getInstance().getReusableBinderFactory().createViewBinder(getActivity());
        View view = viewBinder.inflateAndBind(R.layout.fragment_mine, minePM);
        ButterKnife.inject(this, view);
        mine_webView.getSettings().setJavaScriptEnabled(true);
        // Pages in this WebView can call JSUtils methods through the JavaScript name posts. This
        // relies on JavaScript being enabled on the line above.
        mine_webView.addJavascriptInterface(new JSUtils(getActivity()), "posts");

        mine_webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mine_webView.setVerticalScrollBarEnabled(false);
        mine_webView.setBackgroundColor(Color.parseColor("#f7f7f7"));

        try
        {
            loadingAnim = AnimationsContainer.getInstance().createSplashAnim(loading_img);
            loadingAnim.start();
        }catch (OutOfMemoryError o)
        {
            // 内存不足时不显示加载动画
        }

        if(NetWorkUtils.isNetWorkConnected())
        {

            // Hidden until onPageFinished, so only the loading layer shows meanwhile.
            mine_webView.setVisibility(View.GONE);
            try
            {
                // Any failure here, such as an intent with no extras, falls back to an empty
                // string and then to the default page below.
                mineUrl = getActivity().getIntent().getExtras().getString("url");
            }catch(Exception e)
            {
                mineUrl = "";
            }
            if (mineUrl == null || mineUrl.length()<1)
            {
                mineUrl = "https://m.babysite.example/baby/wap/my";
            }

            System.out.println("Load Url:"+mineUrl);
            String userAgent = mine_webView.getSettings().getUserAgentString();
            // Appends the app's version name to the stock user agent string.
            mine_webView.getSettings().setUserAgentString(userAgent+ " Babysite_baby/1.0(Android;Build 1;Version "+ VersionUtils.getVersionName()+ ";)");
            mine_webView.loadUrl(mineUrl);
        }else{
            ToastUtils.showShort("网络已断开，请检查网络");
            // Offline means no load starts, so the animation and loading layer are cleared here
            // and the reload image is set.
            if (loadingAnim != null) loadingAnim.stop();
            loading_layout.setVisibility(View.GONE);
            mine_webView.setVisibility(View.GONE);
            ((ImageView)getActivity().findViewById(R.id.reload_img)).setImageResource(R.mipmap.img_reload);
        }

        mine_webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                swipe_layout.setRefreshing(false);
                loading_layout.setVisibility(View.GONE);
                if (loadingAnim != null) loadingAnim.stop();
                mine_webView.setVisibility(View.VISIBLE);
                // Network images are blocked while a page loads (see onPageStarted) and allowed
                // again once it finishes.
                mine_webView.getSettings().setBlockNetworkImage(false);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                mine_webView.getSettings().setBlockNetworkImage(true);
                mineUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);

                mine_webView.setVisibility(View.GONE);
                reload_layout.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning true means the URL was handled elsewhere and the WebView does not load
                // it; false lets the WebView load it here.
                return JumpUtils.WebViewJumpUtils(mine_webView, getActivity(), url,"","User");
            }

        });
        swipe_layout.setColorSchemeResources(R.color.head_bg);
        swipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // With a 100 ms total and a 1000 ms interval, no tick fires, so this only delays
                // reloading mineUrl by about 100 ms. onPageFinished later stops the spinner.
                CountDownTimer countDownTimer = new CountDownTimer(100, 1000)
                {
                    @Override
                    public void onTick(long millisUntilFinished)
                    {
                    }

                    @Override
                    public void onFinish()
                    {
                        mine_webView.loadUrl(mineUrl);
                    }
                };
                countDownTimer.start();
            }
        });

        return view;
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    @Override
    public void onReloadClick()
    {
        if(NetWorkUtils.isNetWorkConnected())
        {
            // Restores the loading state before reloading, the same way the first load starts.
            loading_layout.setVisibility(View.VISIBLE);
            if (loadingAnim != null) loadingAnim.start();
            mine_webView.setVisibility(View.GONE);
            mine_webView.loadUrl(mineUrl);
        }else{
            ToastUtils.showShort("网络已断开，请检查网络");
        }

    }
}
