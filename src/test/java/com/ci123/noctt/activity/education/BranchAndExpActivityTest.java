/*
 * Checks the two-tab screen reached from the branch page's other-branches tile. The test waits
 * until "亲子体验课" shows three times, switches to the branch tab and checks the pager index, the
 * button colours and the branch count. It then switches back and opens the first experience class.
 */
package com.ci123.noctt.activity.education;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BranchAndExpActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@Test
	public void twoTabsOverThePagerAndAnExperienceClassOpensItsDetail() {
		BranchIndexActivityTest.open(host).findViewById(R.id.branch_other_layout).performClick();
		// Three copies of "亲子体验课" mean the experience list has loaded; the wait is for that count,
		// not just for the screen.
		Activity tabs = Wait.until(host, () -> host.top() instanceof BranchAndExpActivity && Collections.frequency(host.texts(), "亲子体验课") == 3);
		assertTrue(tabs instanceof BranchAndExpActivity);
		assertEquals(3, Collections.frequency(host.texts(), "亲子体验课"));

		Button exp = tabs.findViewById(R.id.exp_btn), branch = tabs.findViewById(R.id.branch_btn);
		branch.performClick();
		Wait.until(host, () -> ((ListView) tabs.findViewById(R.id.branch_list_view)).getAdapter() != null
				&& ((ListView) tabs.findViewById(R.id.branch_list_view)).getAdapter().getCount() == 3);
		// The branch tab moves the pager to page 1, where page 0 is the experience list.
		assertEquals(1, ((ViewPager) tabs.findViewById(R.id.pager)).getCurrentItem());
		// The selected tab's text is white and the other uses the base colour, so this pair of
		// checks pins which tab is active.
		assertEquals(tabs.getResources().getColor(R.color.white), branch.getCurrentTextColor());
		assertEquals(tabs.getResources().getColor(R.color.base_color), exp.getCurrentTextColor());
		assertEquals(3, ((ListView) tabs.findViewById(R.id.branch_list_view)).getAdapter().getCount());

		exp.performClick();
		// Runs 500 units so the pager settles back on page 0 before the experience list's child is
		// clicked.
		host.run(500);
		ListView list = tabs.findViewById(R.id.exp_list_view);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(Wait.until(host, () -> host.top() instanceof ExpClassDetailActivity && host.texts().contains("体验课详情")) instanceof ExpClassDetailActivity);
		assertTrue(host.texts().contains("体验课详情"));
	}
}
