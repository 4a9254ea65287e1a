/*
 * Tests the root screen's Circle tab against the stub server: a topic list with a pinned first
 * row, paging by pulling up at the end, and opening a topic. It also covers an empty state, a
 * refresh event posted before the first page arrives, and recovery after a failed refresh.
 * openCircleTab and view are public static so other tests can reach a tab's view. rows and row
 * read the list without counting its load-more footer. Tests edit the shared stub store while
 * holding its lock, and the store is reset after each test.
 */
package com.ci123.noctt.fragment.root;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.circle.CircleDetailActivity;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.view.RefreshLayout;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {
	static {
		// Started once at class load so every test's requests have a server to answer them.
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/** The Circle tab of the root screen, logged in; its view. */
	public static View openCircleTab(Host host) {
		// Logs in as seeded user 101 before the root starts so the tab's first request carries the
		// login.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		RootActivity root = (RootActivity) host.start(new Intent(Host.app(), RootActivity.class));
		host.run(500);
		root.findViewById(R.id.circle_tab_layout).performClick();
		// Either list rows or a visible none view ends the wait, so the helper serves both a
		// populated list and the empty case in noTopicsShowTheNoneView.
		Wait.until(host, () -> view(root, CircleFragment.class) != null && (rows(view(root, CircleFragment.class).findViewById(R.id.circle_list_view)) > 0
				|| view(root, CircleFragment.class).findViewById(R.id.none_txt).getVisibility() == View.VISIBLE));
		return view(root, CircleFragment.class);
	}

	/** The view of the root screen's tab fragment of that class. */
	public static View view(RootActivity root, Class<? extends Fragment> tab) {
		// Null entries in the fragment list fail isInstance and are skipped; the first fragment of
		// the class wins, and null comes back when none is attached yet.
		for (Fragment f : root.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) return f.getView();
		}
		return null;
	}

	private static int rows(ListView list) {
		// Footer views such as the load-more row are subtracted, so 5 topics plus one footer count
		// as 5.
		return list.getCount() - list.getFooterViewsCount();
	}

	private static String row(ListView list, int i, int id) {
		// The row is built fresh through the adapter with no recycled view, so rows off screen can
		// be read too; a hidden field yields null, which is how an unpinned row is told apart.
		View v = list.getAdapter().getView(i, null, list).findViewById(id);
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
	}

	/** Drags the list up at its end, as a finger asking for more. */
	private void pullUp(View tab, ListView list) {
		// Selecting the last row puts the list at its end, the state the pull-up needs, and the
		// short run lets layout catch up.
		list.setSelection(rows(list) - 1);
		host.run(200);
		RefreshLayout swipe = tab.findViewById(R.id.swipe_layout);
		long t = SystemClock.uptimeMillis();
		// A 200-pixel upward drag from y 400 to y 200, with every event stamped at the same time.
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
	}

	@Test
	public void listShowsPinnedTopicFirstLoadsMoreAndOpensATopic() {
		View tab = openCircleTab(host);
		ListView list = tab.findViewById(R.id.circle_list_view);
		// The seed holds five topics, the pinned one first.
		assertEquals(5, rows(list));
		assertEquals("置顶", row(list, 0, R.id.top_txt));
		assertEquals("圈子公约", row(list, 0, R.id.title_txt));
		assertEquals(null, row(list, 1, R.id.top_txt));
		assertEquals("周末去哪儿玩", row(list, 1, R.id.title_txt));
		assertEquals("7", row(list, 1, R.id.reply_txt));
		assertEquals("王小明", row(list, 1, R.id.name_txt));

		pullUp(tab, list);
		// The pull brings two more topics, making seven.
		Wait.until(host, () -> rows(list) == 7);
		assertEquals(7, rows(list));
		assertEquals("雨天活动", row(list, 6, R.id.title_txt));

		// Position 1 is the second topic, the first unpinned one, whose title the detail screen
		// must show.
		list.performItemClick(list.getChildAt(0), 1, 1);
		Activity detail = Wait.until(host, () -> host.top() instanceof CircleDetailActivity && host.texts().contains("周末去哪儿玩"));
		assertTrue(detail instanceof CircleDetailActivity);
		assertTrue(host.texts().contains("周末去哪儿玩"));
	}

	/** A refresh asked for before the first page has come shows that page once. */
	@Test
	public void refreshBeforeTheFirstPageShowsItOnce() {
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		RootActivity root = (RootActivity) host.start(new Intent(Host.app(), RootActivity.class));
		host.run(500);
		root.findViewById(R.id.circle_tab_layout).performClick();
		// Commits the tab switch now so the fragment exists before the refresh event is posted,
		// ahead of its first page.
		root.getSupportFragmentManager().executePendingTransactions();
		EventBus.getDefault().post(new Object(), "circle_refresh");
		ListView list = view(root, CircleFragment.class).findViewById(R.id.circle_list_view);
		Wait.until(host, () -> rows(list) > 0);
		// The extra run leaves room for a doubled response to land; five rows rather than ten
		// shows the page was added once.
		host.run(1000);
		assertEquals(5, rows(list));
	}

	@Test
	public void noTopicsShowTheNoneView() {
		synchronized (StubServer.start().store()) {
			// Topics are replaced with an empty array before the tab opens, so the first load
			// finds nothing.
			StubServer.start().store().db().getAsJsonObject("circle").add("topics", new JsonArray());
		}
		View tab = openCircleTab(host);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.none_txt).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.swipe_layout).getVisibility());
	}

	@Test
	public void failedRefreshStopsTheSpinnerAndTheNextRefreshLoads() {
		View tab = openCircleTab(host);
		ListView list = tab.findViewById(R.id.circle_list_view);
		RefreshLayout swipe = tab.findViewById(R.id.swipe_layout);
		synchronized (StubServer.start().store()) {
			// With the circle data removed, the next refresh cannot get topics.
			StubServer.start().store().db().remove("circle");
		}
		// The spinner is switched on by hand so the test can see the failure path switch it off.
		swipe.setRefreshing(true);
		EventBus.getDefault().post(new Object(), "circle_refresh");
		host.run(9000);
		assertFalse(swipe.isRefreshing());

		// reset brings the seed back; dropping the first, pinned topic then makes the title
		// expected at row 0 proof that the new response replaced the list.
		StubServer.start().store().reset();
		synchronized (StubServer.start().store()) {
			StubServer.start().store().db().getAsJsonObject("circle").getAsJsonArray("topics").remove(0);
		}
		EventBus.getDefault().post(new Object(), "circle_refresh");
		Wait.until(host, () -> rows(list) > 0 && "周末去哪儿玩".equals(row(list, 0, R.id.title_txt)));
		assertEquals("周末去哪儿玩", row(list, 0, R.id.title_txt));
	}
}
