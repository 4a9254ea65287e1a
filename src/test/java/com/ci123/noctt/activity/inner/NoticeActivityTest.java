/*
 * Opens the notice screen from the home page, with a session cookie chosen per test, and checks
 * what the list shows. The cookie must be set before IndexActivity starts. The helper waits for
 * the swipe layout to stop refreshing, so the list or the empty view has settled. One seeded
 * session yields notices and the other yields none.
 */
package com.ci123.noctt.activity.inner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.IndexActivity;
import com.ci123.noctt.activity.IndexActivityTest;
import com.ci123.noctt.constant.MConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	/** Opens the notices from the notice tile of the home page, logged in with the session. */
	private Activity open(String session) {
		// The session value selects which seeded account the stub server answers for.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=" + session);
		host.start(new Intent(Host.app(), IndexActivity.class));
		IndexActivityTest.answered(host).findViewById(R.id.r22_layout).performClick();
		return Wait.until(host, () -> host.top() instanceof NoticeActivity
				&& !((android.support.v4.widget.SwipeRefreshLayout) host.top().findViewById(R.id.swipe_layout)).isRefreshing());
	}

	@Test
	public void noticeTileListsTitleTimeAndText() {
		Activity notice = open("seed-101");
		assertTrue(notice instanceof NoticeActivity);
		assertTrue(host.texts().containsAll(Arrays.asList("清明放假通知", "2025-03-28 09:00", "4月4日至6日放假，7日照常上课。", "春季开学")));
		assertEquals(View.GONE, notice.findViewById(R.id.empty_vew).getVisibility());
	}

	@Test
	public void noNoticesShowTheEmptyView() {
		// The seed-103 account has no notices, so the empty view is visible.
		assertEquals(View.VISIBLE, open("seed-103").findViewById(R.id.empty_vew).getVisibility());
	}
}
