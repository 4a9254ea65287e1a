/*
 * Tests the Weibo login page. LoginWithSinaActivity loads PAGE in a WebView and watches each url
 * the page moves to. Other urls are loaded in place. Once the session cookie is set and the page
 * reaches the back url, the app shows success, opens RootActivity and closes both itself and the
 * login screen. Offline, a reload layout replaces the WebView until it is tapped.
 */
package com.ci123.noctt.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.constant.MConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginWithSinaActivityTest {
	static {
		StubServer.start();
	}

	/**
	 * PAGE is the exact url the activity must load. The back url is encoded with Uri.encode so it
	 * stays one query value.
	 */
	private static final String PAGE = MConstant.HOST + "qq/sina/result.php?channel=2&display=mobile&back_url="
			+ Uri.encode(MConstant.HOST + "android/v6/user/login/open");

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	@Test
	public void loginPageOnceLoggedInClosesLoginAndOpensRoot() {
		Activity log = host.start(new Intent(Host.app(), LogAndRegActivity.class));
		host.run(300).findViewById(R.id.weibo_login_txt).performClick();
		Activity sina = host.run(300);
		assertTrue(sina instanceof LoginWithSinaActivity);
		WebView web = sina.findViewById(R.id.web_view);
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		String next = MConstant.HOST + "qq/sina/step2.php";
		// A url other than the back url is loaded in the same WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next);
		assertEquals(next, shadowOf(web).getLastLoadedUrl());

		// The cookie must be set before the back url is reached, because reaching that url is what
		// makes the activity open RootActivity and close the login screens.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-201");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, MConstant.HOST + "android/v6/user/login/open");
		Wait.until(host, () -> host.top() instanceof RootActivity && log.isFinishing());
		assertEquals("微博账户登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof RootActivity);
		assertTrue(sina.isFinishing() && log.isFinishing());
	}

	@Test
	public void offlineShowsReloadViewThatLoadsAgain() {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity sina = host.start(new Intent(Host.app(), LoginWithSinaActivity.class));
		View reload = sina.findViewById(R.id.reload_layout);
		WebView web = sina.findViewById(R.id.web_view);
		assertEquals(View.VISIBLE, reload.getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		// Tapping reload hides it and loads PAGE, even though the network is still reported as
		// down.
		reload.performClick();
		assertEquals(View.GONE, reload.getVisibility());
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertSame(sina, host.top());
	}
}
