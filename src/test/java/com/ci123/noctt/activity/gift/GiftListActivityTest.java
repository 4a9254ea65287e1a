/*
 * Robolectric tests for the gift web pages, with no stub server involved. The list screen loads an
 * https page whose query carries the saved user id and the device id, and hands every link it
 * intercepts to a detail screen. The detail screen takes its title from the page, goes back
 * through the WebView's history before finishing, and passes downloads on to the system
 * DownloadManager.
 */
package com.ci123.noctt.activity.gift;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftListActivityTest {
	private final Host host = new Host();

	@Test
	public void giftPageCarriesUserAndDeviceAndEveryLinkOpensItsDetail() {
		// The user id and device id are set before the activity starts, because the page URL is
		// built from them when it loads.
		SharedPreferencesUtils.saveStringSharedPreferences("M_USERID", "101");
		shadowOf((TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Activity list = host.start(new Intent(Host.app(), GiftListActivity.class));
		WebView web = list.findViewById(R.id.gift_web_view);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith("https://") && page.contains("user_id=101") && page.contains("device_id=860000000000001"));

		String link = "http://app.gifts.example/act/gift_detail.php?id=3";
		// Returning true means the WebView does not load the link itself; the list screen opens a
		// detail screen for it instead.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Activity detail = Wait.until(host, () -> host.top() instanceof GiftDetailActivity);
		assertTrue(detail instanceof GiftDetailActivity);
		// The detail screen loads exactly the link it was handed.
		assertEquals(link, shadowOf((WebView) detail.findViewById(R.id.detail_web_view)).getLastLoadedUrl());
	}

	@Test
	public void detailTakesThePageTitleWalksBackThroughItsHistoryAndHandsDownloadsOn() {
		String first = "http://app.gifts.example/act/gift_detail.php?id=3", second = "http://app.gifts.example/act/get.php?id=3";
		Activity detail = host.start(new Intent(Host.app(), GiftDetailActivity.class).putExtra("url", first));
		WebView web = detail.findViewById(R.id.detail_web_view);
		// Calls the page-title callback directly, as the WebView would once the page's title
		// arrives.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "积木礼盒");
		assertEquals("积木礼盒", ((TextView) detail.findViewById(R.id.title_txt)).getText().toString());

		// With two history entries and the second page just started, back can still go back inside
		// the WebView.
		shadowOf(web).pushEntryToHistory(first);
		shadowOf(web).pushEntryToHistory(second);
		shadowOf(web).getWebViewClient().onPageStarted(web, second, null);
		detail.findViewById(R.id.back_btn).performClick();
		// One goBack call and no finish show that back was used for web history.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(detail.isFinishing());
		// Once the first page is current again, back has nothing left in the page history and
		// finishes the activity.
		shadowOf(web).getWebViewClient().onPageStarted(web, first, null);
		detail.findViewById(R.id.back_btn).performClick();
		assertTrue(detail.isFinishing());

		shadowOf(web).getDownloadListener().onDownloadStart("http://app.gifts.example/app/blocks.apk", "UA",
				"attachment; filename=blocks.apk", "application/vnd.android.package-archive", 1024);
		DownloadManager dm = (DownloadManager) Host.app().getSystemService(Context.DOWNLOAD_SERVICE);
		// The download callback becomes exactly one DownloadManager request.
		assertEquals(1, shadowOf(dm).getRequestCount());
	}
}
