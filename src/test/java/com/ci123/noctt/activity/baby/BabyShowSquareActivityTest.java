/*
 * Tests the show square list. It shows three shows from the stub server, each with its state,
 * number of participants and date range. Tapping a row opens that show by id, and the "my show"
 * text opens the user's own shows. The second test checks that a list loaded earlier is shown at
 * once when the server later refuses the user.
 */
package com.ci123.noctt.activity.baby;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.constant.MConstant;

import org.junit.After;
import org.junit.Before;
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
public class BabyShowSquareActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@Before
	public void screenKnown() {
		MConstant.SCREEN_WIDTH = Host.app().getResources().getDisplayMetrics().widthPixels;
	}

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	@Test
	public void showsListedWithStateAndJoinsAndAShowOpens() {
		Activity square = host.start(new Intent(Host.app(), BabyShowSquareActivity.class));
		// The text waited on belongs to the last show checked, so the wait ends only after the
		// rows are bound.
		Wait.until(host, () -> host.texts().contains("已有3人参加"));
		ListView list = square.findViewById(R.id.show_listView);
		assertEquals(3, list.getAdapter().getCount());
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("萌宝笑脸秀", "进行中", "已有5人参加",
				"2025-06-01 至 2025-06-30", "宝宝睡姿大赛", "已结束", "已有3人参加")));

		// Row 0 is the first show, whose id "1" must reach the single-show screen in its "showId"
		// extra.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity show = Wait.until(host, () -> host.top() instanceof BabySingleShowActivity && host.texts().contains("萌宝笑脸秀"));
		assertTrue(show instanceof BabySingleShowActivity);
		assertEquals("1", show.getIntent().getStringExtra("showId"));
		assertTrue(host.texts().contains("萌宝笑脸秀"));

		host.top().onBackPressed();
		// Lets the square come back to the top before its "my show" text is tapped.
		host.run(300);
		square.findViewById(R.id.my_show_txt).performClick();
		assertTrue(Wait.until(host, () -> host.top() instanceof BabyOwnShowSquareActivity) instanceof BabyOwnShowSquareActivity);
	}

	@Test
	public void theLastListShowsWhenTheServerRefuses() {
		host.start(new Intent(Host.app(), BabyShowSquareActivity.class));
		// The first screen is finished after a full load; the cookie is then set to an unknown
		// user, so the next request is refused with a request to log in.
		Wait.until(host, () -> host.texts().contains("已有3人参加")).finish();
		host.run(300);
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=unknown");
		Activity square = host.start(new Intent(Host.app(), BabyShowSquareActivity.class));
		// The count is checked right after start, before any wait, so the three rows come from the
		// earlier load and not from the refused request.
		assertEquals(3, ((ListView) square.findViewById(R.id.show_listView)).getAdapter().getCount());
		Wait.until(host, () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertTrue(host.texts().contains("萌宝笑脸秀"));
	}
}
