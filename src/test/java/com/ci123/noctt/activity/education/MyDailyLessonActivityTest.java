/*
 * Robolectric tests that open the lesson-account screen from the school tab and check the counts
 * and valid-until date shown for the logged-in session. They also check that the extend-request
 * button answers one way on the first request for a school account and another way on a repeat.
 * Every test goes through open(), which returns only once the screen is on top and the expected
 * date is shown. The @After step resets the stub server's store, so a submitted request does not
 * carry into the next test.
 */
package com.ci123.noctt.activity.education;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.fragment.root.SchoolFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyDailyLessonActivityTest {
	static {
		// Starts the stub server when the class loads, before any Host is built, so the screen's
		// first request already has a server to reach.
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		// Clears what a test wrote to the store, such as a pending extend request; otherwise the
		// next test would get the repeat-request message on its first tap.
		StubServer.start().store().reset();
	}

	/** 课时统计 from the school tab, once the account's valid-until shows. */
	private Activity open(String deadline) {
		// Opens the account through its tile on the school tab, as a user would, rather than
		// starting the activity directly.
		SchoolFragmentTest.open(host).findViewById(R.id.r22_layout).performClick();
		// Waiting for the date as well as the activity makes sure the network reply has been bound
		// to the views before any text is asserted.
		return Wait.until(host, () -> host.top() instanceof MyDailyLessonActivity && host.texts().contains(deadline));
	}

	@Test
	public void showsTheLessonAccountAndExtendIsAskedOncePerSchoolAccount() {
		Activity daily = open("2026-08-31");
		assertTrue(daily instanceof MyDailyLessonActivity);
		// The counts agree with each other: 48 bought plus 4 given minus 14 used leaves 38.
		assertTrue(host.texts().containsAll(Arrays.asList("课时统计", "48", "4", "14", "38", "2026-08-31")));

		BranchIndexActivityTest.find(daily, "申请续课").get(0).performClick();
		Wait.until(host, () -> "续课申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("续课申请已提交", ShadowToast.getTextOfLatestToast());
		// A second tap for the same school account gets the longer message, which shows the first
		// request is still remembered as pending.
		BranchIndexActivityTest.find(daily, "申请续课").get(0).performClick();
		Wait.until(host, () -> "续课申请已提交，请等待校区联系".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("续课申请已提交，请等待校区联系", ShadowToast.getTextOfLatestToast());

		// The waiting request is wangxm's account's; wangxh asks for his own.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-102");
		BranchIndexActivityTest.find(open("2025-12-31"), "申请续课").get(0).performClick();
		Wait.until(host, () -> "续课申请已提交".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("续课申请已提交", ShadowToast.getTextOfLatestToast());
	}

	/** The account is the logged-in user's school account's: wangxh's at jim002. */
	@Test
	public void showsTheLessonAccountOfTheUsersSchoolAccount() {
		// The cookie is set before opening, so the first request already carries this session;
		// here 24 plus 0 minus 3 leaves 21.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-102");
		open("2025-12-31");
		assertTrue(host.texts().containsAll(Arrays.asList("24", "0", "3", "21", "2025-12-31")));
	}
}
