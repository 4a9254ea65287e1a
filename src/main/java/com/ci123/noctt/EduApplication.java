/*
 * Application object that, on startup, makes itself reachable through getInstance. It creates the
 * shared SpiceManager and a binder factory with custom ImageView and TextView bindings. It turns
 * on WebView cookies, installs a global java.net cookie handler and records the default WebView
 * user agent. checkLogin and getOpenId read the WebView cookies for MConstant.HOST, and
 * getDBHelper hands out one lazily made DBHelper; checkLogin and getDBHelper need onCreate to have
 * run first.
 */
package com.ci123.noctt;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ci123.noctt.custombind.MyImageViewBinding;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.custombind.MyTextViewBinding;
import com.ci123.noctt.datahelper.DBHelper;
import com.ci123.noctt.service.MySpiceService;
import com.ci123.noctt.tool.WebkitCookieManagerProxy;
import com.ci123.noctt.util.NetWorkUtils;
import com.octo.android.robospice.SpiceManager;

import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;

import org.robobinding.binder.BinderFactory;
import org.robobinding.binder.BinderFactoryBuilder;
import org.robobinding.customviewbinding.CustomViewBinding;

public class EduApplication extends MultiDexApplication {
	private SpiceManager spiceManager;
	public SpiceManager getSpiceManager() {
		return spiceManager; 
	}
	//对控件进行绑定，定义
	private BinderFactory reusableBinderFactory;

	@Override
	public void onCreate() {
		super.onCreate();

		// Set first so the getInstance call below, and every static helper later, sees a non-null
		// instance.
		application = this;
		spiceManager = new SpiceManager(MySpiceService.class);

		// Built once and shared through getReusableBinderFactory, so every layout inflated with it
		// gets the same custom bindings.
		reusableBinderFactory = new BinderFactoryBuilder().add(CustomViewBinding.extend(ImageView.class, new MyImageViewBinding())).add(CustomViewBinding.extend(TextView.class, new MyTextViewBinding())).build();

		// 初始化CookieStore
		CookieSyncManager.createInstance(this.getApplicationContext());
		CookieManager.getInstance().setAcceptCookie(true);

		// 设置全局的Cookie处理器
		WebkitCookieManagerProxy coreCookieManager = new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL);
		// Makes the proxy the process-wide java.net cookie handler, accepting every cookie.
		CookieHandler.setDefault(coreCookieManager);
		
		//如果webview必须在主线程里new
		WebView webView = new WebView(EduApplication.getInstance().getContext());
		WebSettings settings = webView.getSettings();
		// The WebView is used only to read the platform's default user agent, kept for
		// getUserAgent.
		originUserAgent = settings.getUserAgentString();
	}

	public BinderFactory getReusableBinderFactory() {
		return reusableBinderFactory;
	}

	private static EduApplication application;

	public static EduApplication getInstance() {
		return application;
	}

	public Context getContext() {
		return this.getApplicationContext();
	}
	
	//原生的User-agent
	private String originUserAgent;
	
	public String getUserAgent(){
		return originUserAgent;
	}
	
	/**
	 * True only when the host's ci123 cookie is non-empty: "ci123=abc; x=1" parses to {ci123: abc,
	 * x: 1}, length 3, so true. With no cookie string or no ci123 key, the code throws, id stays 0
	 * and the result is false.
	 */
	public static boolean checkLogin() {
		// 判断是否登录
		String host = MConstant.HOST;
		// 需要同步一下cookie
		String cookie_str = "";
		int id = 0;
		try {
			CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(EduApplication.getInstance().getContext());
			cookieSyncManager.startSync();
			CookieManager cm = CookieManager.getInstance();
			cookie_str = cm.getCookie(host);
			Map CookieContent = new HashMap<String, String>();
			String[] cookies = cookie_str.split(";");
			for (int i = 0; i < cookies.length; i++) {
				String[] keyPair = cookies[i].split("=");
				String key = keyPair[0].trim();
				// Trimming drops the space after each ';' from keys, and a pair without '=' gets
				// an empty value.
				String value = (keyPair.length > 1 ? cookies[i].split("=")[1] : "").trim();
				CookieContent.put(key, value);
			}
			id = ((String) CookieContent.get("ci123")).length();
		} catch (Exception localException1) {
			// 无cookie或无登录信息，视为未登录
		}
		return id > 0;
	}
	
	/**
	 * Gives the ci_m_openid cookie value, or "" when offline, when the host has no cookies (the
	 * split throws and is caught) or when the key is absent.
	 */
	public String getOpenId(){
		String openId = "";
		
		if (NetWorkUtils.isNetWorkConnected()) {
			try {
				String host = MConstant.HOST;
				//需要同步一下cookie
				String cookie_str = "";
				
				CookieSyncManager cookieSyncManager = CookieSyncManager
						.createInstance(this);
				cookieSyncManager.startSync();
				CookieManager cm = CookieManager.getInstance();
				cookie_str = cm.getCookie(host);
				Map CookieContent = new HashMap<String, String>();
				String[] cookies = cookie_str.split(";");
				for (int i = 0; i < cookies.length; i++) {
					String[] keyPair = cookies[i].split("=");

					String key = keyPair[0].trim();
					String value = (keyPair.length > 1 ? cookies[i].split("=")[1]
							: "").trim();
					CookieContent.put(key, value);
				}
				openId = (String) CookieContent.get("ci_m_openid");
			} catch (Exception localException1) {
				localException1.printStackTrace();
			}
		}
		
		return openId != null ? openId : "";
	}
	
	private static DBHelper mDBHelper;
	
	public final static Object DBLock = new Object(); 
	
	/**
	 * Creates the helper on the first call and returns that instance afterwards.
	 */
	public static DBHelper getDBHelper() {
		if (mDBHelper == null) {
			Log.d("app", "new db helper");
			mDBHelper = new DBHelper(EduApplication.getInstance().getContext());
		}
		return mDBHelper;
	}

}
