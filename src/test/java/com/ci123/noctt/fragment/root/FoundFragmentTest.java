/*
 * Tests the root screen's Found tab, which shows a WebView page. Online, it loads the discovery
 * address with the app's user-agent marker and keeps a loading view up until the page finishes.
 * In-page links open UniversalWebViewActivity. Offline, it shows a toast and a reload view, and
 * reload loads the page once the network is back. Tab views are found through
 * CircleFragmentTest.view.
 */
package com.ci123.noctt.fragment.root;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.universal.UniversalWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {
	/**
	 * Address the tab is expected to load, both on open and after a reload.
	 */
	private static final String DISCOVERY = "https://m.babysite.example/baby/widget/noctt/discovery.php";

	private final Host host = new Host();

	/** The Found tab of the root screen; its view. */
	private View openFoundTab() {
		RootActivity root = (RootActivity) host.start(new Intent(Host.app(), RootActivity.class));
		// Runs before and after the tab click let the root and then the tab's fragment come up
		// before its view is looked for.
		host.run(300);
		root.findViewById(R.id.found_tab_layout).performClick();
		host.run(300);
		return CircleFragmentTest.view(root, FoundFragment.class);
	}

	@Test
	public void foundTabLoadsTheDiscoveryPageAndItsLinksOpenThePageScreen() {
		View tab = openFoundTab();
		WebView web = tab.findViewById(R.id.found_web_view);
		assertEquals(DISCOVERY, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getUserAgentString().contains("Babysite_baby/1.0"));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.loading_layout).getVisibility());

		// The page end is simulated by calling the tab's WebView client directly, since no real
		// page loads here.
		shadowOf(web).getWebViewClient().onPageFinished(web, DISCOVERY);
		assertEquals(View.GONE, tab.findViewById(R.id.loading_layout).getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());

		String link = "http://m.babysite.example/baby/article/1";
		// Returning true means the WebView does not follow the link itself; the link opens in the
		// page screen instead, carried in its url extra.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Activity page = Wait.until(host, () -> host.top() instanceof UniversalWebViewActivity);
		assertTrue(page instanceof UniversalWebViewActivity);
		assertEquals(link, page.getIntent().getStringExtra("url"));
	}

	@Test
	public void offlineShowsTheReloadViewWhichLoadsThePageAgain() {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be put back before the reload click.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		View tab = openFoundTab();
		WebView web = tab.findViewById(R.id.found_web_view);
		assertEquals("网络已断开，请检查网络", ShadowToast.getTextOfLatestToast());
		// Nothing is loaded while there is no network.
		assertNull(shadowOf(web).getLastLoadedUrl());
		View reload = tab.findViewById(R.id.reload_img);
		assertEquals(View.VISIBLE, reload.getVisibility());

		// The network goes back before the click so the reload finds a connection.
		shadowOf(cm).setActiveNetworkInfo(online);
		reload.performClick();
		assertEquals(DISCOVERY, shadowOf(web).getLastLoadedUrl());
	}
}
