/*
 * Drives the home screen with Robolectric against a local server. Each test puts a seeded session
 * into a cookie, starts the screen through Host and waits until both of its answers show. It then
 * taps, drags or presses back, and asserts on list counts, started intents, toasts and the
 * server's store. The store is reset after every test.
 */
package com.ci123.noctt.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.GridView;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.inner.CoinActivity;
import com.ci123.noctt.activity.inner.LessonStatisticsActivity;
import com.ci123.noctt.activity.inner.LessonTableActivity;
import com.ci123.noctt.activity.inner.LessonWorkActivity;
import com.ci123.noctt.activity.inner.NoticeActivity;
import com.ci123.noctt.activity.inner.UserCenterActivity;
import com.ci123.noctt.activity.login.LoginActivity;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.activity.universal.UniversalWebViewActivity;
import com.ci123.noctt.constant.MConstant;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
	static {
		// Starting the server in the static block means it runs before any test opens a screen.
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		// Without this reset, data one test writes to the store, such as recorded starts, would
		// carry into the next test.
		StubServer.start().store().reset();
	}

	/** Opens the home page logged in with a session the store holds. */
	private Activity open(String session, String... extras) {
		// The cookie is set before the screen starts, so its first requests already carry the
		// session.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=" + session);
		Intent intent = new Intent(Host.app(), IndexActivity.class);
		// Extras come as key and value pairs, so an odd count of strings would throw on the
		// missing value.
		for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
		host.start(intent);
		return answered(host);
	}

	/** Runs until the home page on top shows both its answers, the user's name and the comments (or has left for another screen); returns the top screen. */
	public static Activity answered(Host host) {
		// && binds tighter than ||. The wait ends either when the top screen is no longer the home
		// page (as with go_login), or when the home page is not finishing, its name text is
		// non-empty and the comment list has an adapter.
		return Wait.until(host, () -> !(host.top() instanceof IndexActivity) || !host.top().isFinishing()
				&& ((IndexActivity) host.top()).getName_txt().getText().length() > 0 && ((ListView) host.top().findViewById(R.id.comment_list_view)).getAdapter() != null);
	}

	@Test
	public void headerAndCommentsPageUntilAnEmptyPageAndRefreshReloadsFirst() throws Exception {
		Activity index = open("seed-101");
		assertTrue(host.texts().containsAll(Arrays.asList("王小明", "吉姆的工场东大中心", "乐高机械", "张 老师")));
		ListView list = index.findViewById(R.id.comment_list_view);
		// Paging runs three comments on the first page, then one more, then an empty page. The
		// empty page shows load_complete_text and leaves the count at 4.
		assertEquals(3, comments(list));
		loadMore(index, () -> comments(list) == 4);
		assertEquals(4, comments(list));
		loadMore(index, () -> index.findViewById(R.id.load_complete_text).getVisibility() == View.VISIBLE);
		assertEquals(4, comments(list));
		assertEquals(View.VISIBLE, index.findViewById(R.id.load_complete_text).getVisibility());

		// Going back to the first row first makes the downward drag a pull to refresh rather than
		// a scroll.
		list.setSelection(0);
		host.run(200);
		ViewGroup refresh = index.findViewById(R.id.refresh_layout);
		drag(refresh, 100, 500);
		host.run(300);
		// Robolectric moves the spinner but never tells it the move ended, as a device's draw pass does.
		View spinner = refresh.getChildAt(refresh.getChildAt(0) == list ? 1 : 0);
		Method end = spinner.getClass().getMethod("onAnimationEnd");
		end.setAccessible(true);
		end.invoke(spinner);
		// A refresh loads the first page again: the count falls back to 3 and the page is 1.
		Wait.until(host, () -> comments(list) == 3);
		assertEquals(1, ((IndexActivity) index).getPage());
		assertEquals(3, comments(list));
	}

	@Test
	public void tilesOpenTheirScreensPhotosOpenTheViewerAndStartIsReported() {
		// The BRANCH_URL extra gives the url that the r32 tile passes on as its "url" extra.
		Activity index = open("seed-101", "BRANCH_URL", "http://127.0.0.1/branch");
		Object[][] tiles = {{R.id.user_info_layout, UserCenterActivity.class}, {R.id.r11_layout, LessonTableActivity.class},
				{R.id.r21_layout, LessonTableActivity.class}, {R.id.r12_layout, LessonWorkActivity.class},
				{R.id.r13_layout, LessonStatisticsActivity.class}, {R.id.r22_layout, NoticeActivity.class},
				{R.id.r31_layout, CoinActivity.class}, {R.id.r32_layout, UniversalWebViewActivity.class},
				{R.id.right_txt, UniversalWebViewActivity.class}};
		// started pops the next started intent, so each assertion sees only the intent from that
		// tile's click.
		for (Object[] tile : tiles) {
			index.findViewById((Integer) tile[0]).performClick();
			assertEquals(((Class<?>) tile[1]).getName(), started(index).getComponent().getClassName());
		}
		index.findViewById(R.id.r32_layout).performClick();
		assertEquals("http://127.0.0.1/branch", started(index).getStringExtra("url"));

		index.findViewById(R.id.r23_layout).performClick();
		// With nothing resolving the dial intent, the tap only shows a toast. Once a ResolveInfo
		// is registered for that exact intent, the same tap starts it.
		assertEquals("没有拨号应用", ShadowToast.getTextOfLatestToast());
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:025-84000001"));
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "Dialer";
		shadowOf(index.getPackageManager()).addResolveInfoForIntent(dial, dialer);
		index.findViewById(R.id.r23_layout).performClick();
		assertEquals(dial.getData(), started(index).getData());

		// Tapping photo 1 in the second child row opens the viewer with both photo urls and
		// position 1.
		GridView photos = ((ListView) index.findViewById(R.id.comment_list_view)).getChildAt(1).findViewById(R.id.pic_grid_view);
		photos.performItemClick(photos.getChildAt(1), 1, 1);
		Intent viewer = started(index);
		assertEquals(UniversalViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(2, viewer.getStringArrayListExtra("urls").size());
		assertEquals(1, viewer.getIntExtra("position", -1));

		// The start report arrives asynchronously, so the test waits for it in the store's
		// home.starts before checking that there is exactly one, for user 101, with a
		// registrationid.
		Wait.until(host, () -> StubServer.start().store().db().getAsJsonObject("home").getAsJsonArray("starts").size() > 0);
		JsonArray starts = StubServer.start().store().db().getAsJsonObject("home").getAsJsonArray("starts");
		assertEquals(1, starts.size());
		assertEquals("101", starts.get(0).getAsJsonObject().get("userid").getAsString());
		assertTrue(starts.get(0).getAsJsonObject().has("registrationid"));
	}

	@Test
	public void noCommentsShowsItsLayoutAndNoBranchPageToasts() {
		// This session's record has no comments, so the empty-comments layout shows.
		Activity index = open("seed-103");
		assertEquals(View.VISIBLE, index.findViewById(R.id.no_lesson_comment_layout).getVisibility());
		index.findViewById(R.id.r32_layout).performClick();
		assertEquals("页面建设中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceLeavesAndGoLoginOpensLogin() {
		Activity index = open("seed-101");
		// The first back press only warns; the second finishes the screen.
		index.onBackPressed();
		assertFalse(index.isFinishing());
		index.onBackPressed();
		assertTrue(index.isFinishing());

		// answered stops waiting as soon as the top screen is no longer the home page, so this
		// call returns once login is on top.
		open("seed-101", "go_login", "1");
		assertTrue(host.top() instanceof LoginActivity);
	}

	private static Intent started(Activity index) {
		return shadowOf(index).getNextStartedActivity();
	}

	private static int comments(ListView list) {
		// Header and footer rows are not comments, so they are taken off the adapter count.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls to the end of the list and drags up there, then waits for the page's answer. */
	private void loadMore(Activity index, BooleanSupplier answered) {
		ListView list = index.findViewById(R.id.comment_list_view);
		// Selecting the last row puts the list at its end; the 200 ms run lets that settle before
		// the upward drag from 400 to 200.
		list.setSelection(list.getAdapter().getCount() - 1);
		host.run(200);
		drag(index.findViewById(R.id.refresh_layout), 400, 200);
		Wait.until(host, answered);
	}

	private static void drag(View v, float fromY, float toY) {
		// All four events share down time t and are 10 ms apart at x = 100: a move halfway, a move
		// to toY, then the lift.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
	}
}
