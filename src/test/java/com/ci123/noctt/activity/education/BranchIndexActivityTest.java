/*
 * Covers the branch page opened from the school tab's branch tile: its header text, the lessons
 * shown first, and the switch to teachers. It also checks the sticky title that appears when
 * scrolled and its jump back to the top, and the album, contact and other-branches links. `open`
 * and `find` are static so the lesson, teacher and tab tests can reach the same page and search
 * its views by text.
 */
package com.ci123.noctt.activity.education;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.fragment.root.SchoolFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BranchIndexActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/** Opens the branch page from the school tab's branch tile. */
	static Activity open(Host host) {
		SchoolFragmentTest.open(host).findViewById(R.id.r31_layout).performClick();
		// "乐高机械" is the first lesson, so seeing it means the branch data has arrived, not just the
		// screen.
		return Wait.until(host, () -> host.top() instanceof BranchIndexActivity && host.texts().contains("乐高机械"));
	}

	@Test
	public void showsTheBranchWithItsLessonsAndSwitchesToItsTeachers() {
		Activity page = open(host);
		assertTrue(page instanceof BranchIndexActivity);
		assertTrue(host.texts().containsAll(Arrays.asList("吉姆的工场东大中心", "动手做，玩中学", "3-12岁", "¥180/课时", "南京市玄武区四牌楼2号",
				"4.6", "非常好", "1张", "2个", "面向3-12岁儿童的科学、机械与编程课程。", "乐高机械", "科学实验")));
		// "创意编程" must not show, so the page lists only some of the branch's lessons.
		assertFalse(host.texts().contains("创意编程"));
		assertFalse(host.texts().contains("张老师"));

		((View) find(page, "老师").get(0).getParent()).performClick();
		host.run(200);
		assertTrue(host.texts().containsAll(Arrays.asList("张老师", "李老师")));
		assertFalse(host.texts().contains("乐高机械"));
	}

	@Test
	public void scrolledPastTheHeadTheStickyTitleShowsAndItsRightGoesBackToTheTop() {
		Activity page = open(host);
		View scroll = page.findViewById(R.id.scroll_view), sticky = page.findViewById(R.id.stick_head_layout);
		// Builds a drag by hand: down at y 400, then moves from 380 to 0 in steps of 20, each 20
		// time units apart, so y 380 is at t+20 and y 0 at t+400, then up at t+420.
		long t = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int y = 380; y >= 0; y -= 20) {
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 0, 0));
		host.run(300);
		// A scroll offset above zero shows the drag scrolled the page past its head, which is when
		// the sticky title must be visible.
		assertTrue(scroll.getScrollY() > 0);
		assertEquals(View.VISIBLE, sticky.getVisibility());

		find(page, "顶部").get(0).performClick();
		// The sticky title hides at once on the tap, before the smooth scroll has moved.
		assertEquals(View.GONE, sticky.getVisibility());
		host.run(1000);
		// the smooth scroll moves on in the next drawing pass
		scroll.computeScroll();
		assertEquals(0, scroll.getScrollY());
	}

	@Test
	public void albumContactAndOtherBranchesOpenTheirScreens() {
		Activity page = open(host);
		page.findViewById(R.id.branch_pic_layout).performClick();
		Activity viewer = Wait.until(host, () -> host.top() instanceof UniversalViewerActivity);
		assertTrue(viewer instanceof UniversalViewerActivity);
		// The viewer gets the image list in the "urls" extra, and its first entry is the branch's
		// picture.
		assertTrue(viewer.getIntent().getStringArrayListExtra("urls").get(0).endsWith("branch-jim001.jpg"));
		viewer.finish();
		host.run(300);

		find(page, "联系校区").get(0).performClick();
		assertTrue(Wait.until(host, () -> host.top() instanceof BranchContactActivity) instanceof BranchContactActivity);
		assertTrue(host.texts().contains("联系校区"));
		// Goes back with the back key instead of `finish`, then runs the host so the branch page
		// is on top again for the next tap.
		host.top().onBackPressed();
		host.run(300);

		page.findViewById(R.id.branch_other_layout).performClick();
		assertTrue(Wait.until(host, () -> host.top() instanceof BranchAndExpActivity) instanceof BranchAndExpActivity);
	}

	/**
	 * `findViewsWithText` with `FIND_VIEWS_WITH_TEXT` matches any view whose text contains the
	 * given text, ignoring case, so "老师" also matches "张老师"; callers take element 0, the first
	 * match in tree order.
	 */
	static ArrayList<View> find(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}
}
