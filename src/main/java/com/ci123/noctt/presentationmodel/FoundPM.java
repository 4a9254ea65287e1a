/*
 * Runs a screen that shows one web page in a WebView inside a swipe-to-refresh layout, with a
 * frame animation while it loads and a reload image when offline. Bound state is kept as Integer
 * visibility values and strings that the binding layer reads through the getters, while the
 * WebView, images and refresh layout are handled directly. Calls must come in order: the
 * constructor hides everything through viewInitial, setView supplies the root view, and then
 * controlInitial looks up the children and starts loading. After that, WebViewClient callbacks
 * switch visibilities as pages start, finish or fail.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ci123.noctt.R;
import com.ci123.noctt.presentationmodel.view.FoundView;
import com.ci123.noctt.util.JSUtils;
import com.ci123.noctt.util.JumpUtils;
import com.ci123.noctt.util.NetWorkUtils;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.util.VersionUtils;
import com.ci123.noctt.view.anim.AnimationsContainer;
import com.ci123.noctt.view.RefreshLayout;

import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

@PresentationModel
public class FoundPM implements PresentationModelMixin
{
	private FoundView viewInterface;
	private Integer backVisibility;
	private Integer loadingVisibility;
	private Integer reloadingVisibility;
	private String rightText;
	private Integer rightVisibility;
	private String title;
	private Integer webViewVisibility;
	private Context context;
	private View view;
	private WebView webView;
	private ImageView reLoadingImg;
	private ImageView loadingImg;
	/**
	 * Stays null if creating the animation ran out of memory, which is why every start and stop
	 * call checks for null first.
	 */
	private AnimationsContainer.FramesSequenceAnimation loadingAnim;
	private RefreshLayout refreshLayout;
	/**
	 * The page address, updated on each page start so that pull-to-refresh reloads the page
	 * currently shown.
	 */
	private String foundUrl;
	
	public FoundPM(Context context, FoundView viewInterface)
	{
		// Starts non-null, so the bound title and right text never read as null before anything
		// sets them.
		this.title = "发现";
		this.rightText = "";
		this.foundUrl = "";
		this.context = context;
		this.viewInterface = viewInterface;
		viewInitial();
	}
	
	/**
	 * Must run before controlInitial, which calls findViewById on this view and would throw
	 * NullPointerException if it were still null.
	 */
	public void setView(View view)
	{
		this.view = view;
		ButterKnife.inject(view);
	}
	
	/**
	 * Starts with every bound region hidden; controlInitial decides what to show once it knows the
	 * network state.
	 */
	public void viewInitial()
	{
		setLoadingVisibility(View.GONE);
		setWebViewVisibility(View.GONE);
		setReloadingVisibility(View.GONE);
		setBackVisibility(View.GONE);
		setRightVisibility(View.GONE);
	}
	
	public void controlInitial()
	{
		webView = (WebView)view.findViewById(R.id.found_web_view);
		loadingImg = (ImageView)view.findViewById(R.id.loading_img);
		reLoadingImg = (ImageView)view.findViewById(R.id.reload_img);
		refreshLayout = (RefreshLayout)view.findViewById(R.id.swipe_layout);

		Log.e("CKY", "" + webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH); //提高渲染的优先级
		
		// Makes a JSUtils instance callable from the page's JavaScript under the name posts; this
		// depends on JavaScript being enabled on the line above.
		webView.addJavascriptInterface(new JSUtils(context), "posts");
		
		// An OutOfMemoryError while building the frame animation is caught so the page still
		// loads, just without the loading animation.
		try
		{
			loadingAnim = AnimationsContainer.getInstance().createSplashAnim(loadingImg);
			loadingAnim.start();
			setLoadingVisibility(View.VISIBLE);
		}
		catch(OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		
		if(NetWorkUtils.isNetWorkConnected())
		{
			setWebViewVisibility(View.GONE);
			foundUrl = "https://m.babysite.example/baby/widget/noctt/discovery.php";
			// append the app identifier and version to the default user agent
			String ua = webView.getSettings().getUserAgentString();
			webView.getSettings().setUserAgentString(ua + " Babysite_baby/1.0(Android;Build 1;Version " + VersionUtils.getVersionName() + ";)");
			Log.e("CKY", "开始加载");
			webView.loadUrl(foundUrl);
		}
		else
		{
			// Offline: the WebView is hidden directly, the animation is stopped and only the
			// reload image is shown, so onReloadClick can try again.
			ToastUtils.showShort("网络已断开，请检查网络");
			webView.setVisibility(View.GONE);
			if (loadingAnim != null) loadingAnim.stop();
			setLoadingVisibility(View.GONE);
			setReloadingVisibility(View.VISIBLE);
		}
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
			}
			
		});
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// Runs for every finished page, including ones reached by navigation, and clears
				// both the loading state and the refresh spinner.
				view.setVisibility(View.VISIBLE);
				refreshLayout.setRefreshing(false);
				if (loadingAnim != null) loadingAnim.stop();
				setLoadingVisibility(View.GONE);
				setWebViewVisibility(View.VISIBLE);
				// Undoes the image block set in onPageStarted, so text is laid out before network
				// images are fetched.
				webView.getSettings().setBlockNetworkImage(false);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				setReloadingVisibility(View.GONE);
				webView.getSettings().setBlockNetworkImage(true);
				// Records the newest page so a later refresh reloads it instead of the start page.
				foundUrl = url;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				setWebViewVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Navigation is decided by JumpUtils; by WebViewClient rules, true means the app
				// handled the URL and false lets the WebView load it itself.
				return JumpUtils.WebViewJumpUtils(webView, context, url, null, "Found");
			}
			
		});
		refreshLayout.setColorSchemeResources(R.color.name_edit_txt_bg);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// A single-shot 100 ms timer whose onFinish reloads foundUrl; the spinner is
				// stopped later in onPageFinished, not here.
				CountDownTimer timer = new CountDownTimer(100, 100)
				{
					@Override
					public void onTick(long millisUntilFinished)
					{
					}

					@Override
					public void onFinish()
					{
						webView.loadUrl(foundUrl);
				
					}
				};
				timer.start();
			}
		});
	}
	
	public void doBack()
	{
		
	}
	
	public void doRight()
	{
		
	}
	
	/**
	 * Retries the start page when connected; if offline it only shows a toast and leaves the
	 * visibilities unchanged.
	 */
	public void onReloadClick()
	{
		if(NetWorkUtils.isNetWorkConnected())
		{
			setWebViewVisibility(View.GONE);
			setReloadingVisibility(View.VISIBLE);
			if (loadingAnim != null) loadingAnim.start();
			foundUrl = "https://m.babysite.example/baby/widget/noctt/discovery.php";
			String ua = webView.getSettings().getUserAgentString();
			webView.getSettings().setUserAgentString(ua + " Babysite_baby/1.0(Android;Build 1;Version " + VersionUtils.getVersionName() + ";)");
			webView.loadUrl(foundUrl);
		}
		else
		{
			ToastUtils.showShort("网络已断开，请检查网络");
		}
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	/**
	 * Returns the colour resource id itself, not a resolved colour value; it is fixed and has no
	 * setter.
	 */
	public Integer getTitleTextColor()
	{
		return R.color.default_txt;
	}
	
	public Integer getReloadingVisibility()
	{
		return reloadingVisibility;
	}

	public void setReloadingVisibility(Integer reloadingVisibility)
	{
		this.reloadingVisibility = reloadingVisibility;
	}
	
	public Integer getWebViewVisibility()
	{
		return webViewVisibility;
	}

	public void setWebViewVisibility(Integer webViewVisibility)
	{
		this.webViewVisibility = webViewVisibility;
	}

	public Integer getLoadingVisibility()
	{
		return loadingVisibility;
	}

	public void setLoadingVisibility(Integer loadingVisibility)
	{
		this.loadingVisibility = loadingVisibility;
	}

	public Integer getBackVisibility()
	{
		return backVisibility;
	}

	public void setBackVisibility(Integer backVisibility)
	{
		this.backVisibility = backVisibility;
	}
	
	public Integer getRightTextColor()
	{
		return R.color.title_text_color;
	}

	public String getRightText()
	{
		return rightText;
	}

	public void setRightText(String rightText)
	{
		this.rightText = rightText;
	}

	public Integer getRightVisibility()
	{
		return rightVisibility;
	}

	public void setRightVisibility(Integer rightVisibility)
	{
		this.rightVisibility = rightVisibility;
	}
}
