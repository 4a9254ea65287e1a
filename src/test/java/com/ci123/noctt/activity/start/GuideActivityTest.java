/*
 * Drives the first-run guide under Robolectric. The start helper turns the three-page pager to its
 * last page, presses start, and checks that the guide finishes and stores 2.2.2 under isFirstIn.
 * Each test then checks which screen opened, and that depends only on whether a session cookie for
 * MConstant.HOST was set before the guide started. The class starts the stub server once in its
 * static block, and the store is reset after each test.
 */
package com.ci123.noctt.activity.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.CookieManager;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.education.BindEduClassActivity;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.SharedPreferencesUtils;
import com.ci123.noctt.view.custom.DotExchangeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/** Turns to the last of the three pages and presses start. */
	private Activity start() {
		Activity guide = host.start(new Intent(Host.app(), GuideActivity.class));
		ViewPager pager = guide.findViewById(R.id.view_pager);
		assertEquals(3, pager.getAdapter().getCount());
		// setCurrentItem only queues the page change. host.run(200) lets 200 ms of queued work
		// run, so the dot group is read after it has moved to 2, the index of the third page.
		pager.setCurrentItem(2);
		host.run(200);
		assertEquals(2, ((DotExchangeView) guide.findViewById(R.id.dot_group)).getSelect());
		guide.findViewById(R.id.welcome_start_btn).performClick();
		host.run(500);
		assertTrue(guide.isFinishing());
		assertEquals("2.2.2", SharedPreferencesUtils.readStringSharedPreferences("isFirstIn"));
		return host.top();
	}

	@Test
	public void startOnLastPageOpensRootWhenLoggedIn() {
		// The cookie has to be set before the guide starts. With it, start picks RootActivity;
		// without it, as in the second test, start picks BindEduClassActivity.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		Activity root = start();
		assertTrue(root instanceof RootActivity);
		assertEquals("1", root.getIntent().getStringExtra("START"));
	}

	@Test
	public void startOpensClassBindingWhenLoggedOut() {
		assertTrue(start() instanceof BindEduClassActivity);
	}
}
