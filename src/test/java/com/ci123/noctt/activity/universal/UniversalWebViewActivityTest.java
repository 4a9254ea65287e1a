/*
 * Tests the in-app web page screen, opened on a homework url by openHomework from another test
 * class. Robolectric's WebView renders nothing, so loadPage plays the page's part through the
 * clients the activity installed: a title, page-finished for the last loaded url, then 100%
 * progress. The first test follows the title, progress bar, loading layout and submit button
 * through that sequence, then on to LessonWorkPublishActivity. The second test cuts the network
 * off before opening.
 */
package com.ci123.noctt.activity.universal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.inner.LessonWorkPublishActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubhost.Host;
import stubserver.StubServer;

import static com.ci123.noctt.activity.inner.LessonTableActivityTest.text;
import static com.ci123.noctt.activity.inner.LessonWorkActivityTest.openHomework;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UniversalWebViewActivityTest {
	static {
		StubServer.start();
	}

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/** The host's WebView stands in for the page: it records the load, the test reports the title and the end. */
	public static void loadPage(UniversalWebViewActivity page, String title) {
		WebView webView = page.findViewById(R.id.webView);
		ShadowWebView shadow = shadowOf(webView);
		shadow.getWebChromeClient().onReceivedTitle(webView, title);
		// Page-finished is reported for the url the activity itself loaded, so it matches whatever
		// the intent passed in.
		shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
		shadow.getWebChromeClient().onProgressChanged(webView, 100);
	}

	@Test
	public void homeworkPageShowsTitleAndOpensTheSubmission() {
		Host host = new Host();
		UniversalWebViewActivity page = openHomework(host);
		WebView webView = page.findViewById(R.id.webView);
		assertEquals(page.getIntent().getStringExtra("url"), shadowOf(webView).getLastLoadedUrl());
		// Only the app's own fragment of the user-agent string is checked, not the whole string.
		assertTrue(webView.getSettings().getUserAgentString().contains(" Ci123_jxt/1.0(Android;"));
		// The submit button is hidden until loadPage has run, and visible after it.
		assertEquals(View.GONE, page.findViewById(R.id.right_txt).getVisibility());

		// A partial progress of 40 shows the progress bar. The 100 that loadPage sends last leaves
		// it gone again.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());
		loadPage(page, "画一画我的家");
		View root = page.getWindow().getDecorView();
		assertEquals("画一画我的家", text(root, R.id.title_txt));
		assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.loading_layout).getVisibility());
		assertEquals("提交作业", text(root, R.id.right_txt));
		assertEquals(View.VISIBLE, page.findViewById(R.id.right_txt).getVisibility());
		// False means the WebView follows the link itself and the activity does not take it over.
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.kindergarten.example/next"));

		page.findViewById(R.id.right_txt).performClick();
		Wait.until(host, () -> host.top() instanceof LessonWorkPublishActivity);
		LessonWorkPublishActivity publish = (LessonWorkPublishActivity) host.top();
		// work_id 501 and class_id 31 belong to the homework that openHomework opened, and are
		// passed on to the publish screen.
		assertEquals("501", publish.getIntent().getStringExtra("work_id"));
		assertEquals("31", publish.getIntent().getStringExtra("class_id"));
	}

	@Test
	public void offlineShowsTheReloadImageAndLoadsNothing() {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the activity see the device as offline before it loads
		// anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		UniversalWebViewActivity page = openHomework(new Host());
		assertEquals("网络已断开，请检查网络", ShadowToast.getTextOfLatestToast());
		// While offline, no url is ever handed to the WebView.
		assertNull(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(R.mipmap.img_reload, shadowOf(((ImageView) page.findViewById(R.id.reload_img)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, page.findViewById(R.id.loading_layout).getVisibility());
	}
}
