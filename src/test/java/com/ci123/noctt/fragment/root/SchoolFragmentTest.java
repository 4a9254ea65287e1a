/*
 * Robolectric tests of SchoolFragment, shown inside the small Tab activity that Host starts like a
 * real screen. open() waits until the dynamics list gets its adapter, which means the server's
 * answer has been applied. After that, each test reads what the top screen shows or clicks a tile
 * and waits for the next screen. The server's store is reset after every test, so changes made by
 * one test never reach the next.
 */
package com.ci123.noctt.fragment.root;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.base.AbstractFragmentActivity;
import com.ci123.noctt.activity.education.BranchIndexActivity;
import com.ci123.noctt.activity.education.DynamicDetailActivity;
import com.ci123.noctt.activity.education.MyLessonActivity;
import com.ci123.noctt.constant.MConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SchoolFragmentTest {
	static {
		// Runs in the class initializer, so the server is up before any test creates the first
		// Tab.
		StubServer.start();
	}

	/** The school tab as its root screen holds it (RootActivity is not in this build yet): a fragment activity with the screen width set. */
	public static class Tab extends AbstractFragmentActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Set before the fragment is added, so any use of MConstant.SCREEN_WIDTH during the
			// fragment's creation sees the width of the configured w360dp screen.
			MConstant.SCREEN_WIDTH = getResources().getDisplayMetrics().widthPixels;
			FrameLayout frame = new FrameLayout(this);
			// The container needs an id before the fragment transaction can name it.
			frame.setId(android.view.View.generateViewId());
			setContentView(frame);
			// commitNow adds the fragment synchronously, so its views exist by the time Host.start
			// returns.
			getSupportFragmentManager().beginTransaction().add(frame.getId(), new SchoolFragment()).commitNow();
		}
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		// Undoes store changes made during the test, such as logins and fetched pages.
		StubServer.start().store().reset();
	}

	private Activity open() {
		return open(host);
	}

	/** The school tab, once the school's answer shows (its list of dynamics gets its adapter). */
	public static Activity open(Host host) {
		Activity tab = host.start(new Intent(Host.app(), Tab.class));
		// The adapter appears only after the response is handled, so checking views any earlier
		// would be unreliable.
		Wait.until(host, () -> ((ListView) tab.findViewById(R.id.dynamic_list_view)).getAdapter() != null);
		return tab;
	}

	@Test
	public void showsUserBranchAndFirstPageOfDynamicsAndTheTilesOpenTheirScreens() {
		// Must come before open(): the server picks the user from the ci123 cookie, and with no
		// cookie it falls back to the seeds' default user.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		Activity tab = open();
		assertTrue(host.texts().containsAll(Arrays.asList("小明妈妈", "吉姆的工场东大中心", "周六上午开放日，欢迎带孩子来体验。", "2条评论", "孩子们的浮力实验作品展出啦。")));
		// This text belongs to the next page, so it is absent until a pull-up.
		assertFalse(host.texts().contains("春季班开始报名。"));

		tab.findViewById(R.id.r31_layout).performClick();
		// Waits for both the new top screen and its text, because that screen fills in only after
		// its own request.
		assertTrue(Wait.until(host, () -> host.top() instanceof BranchIndexActivity && host.texts().contains("动手做，玩中学")) instanceof BranchIndexActivity);
		assertTrue(host.texts().contains("动手做，玩中学"));
	}

	/** A user whose school account is at jim002 sees that branch, which has no dynamics. */
	@Test
	public void showsTheBranchOfTheUsersSchoolAccount() {
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-103");
		open();
		Wait.until(host, () -> host.texts().containsAll(Arrays.asList("李小华家长", "吉姆的工场江宁中心")));
		assertTrue(host.texts().containsAll(Arrays.asList("李小华家长", "吉姆的工场江宁中心")));
		assertFalse(host.texts().contains("吉姆的工场东大中心"));
		assertFalse(host.texts().contains("周六上午开放日，欢迎带孩子来体验。"));
	}

	@Test
	public void pullingUpAtTheEndAppendsTheNextPageUntilNoneIsLeft() {
		Activity tab = open();
		ListView list = tab.findViewById(R.id.dynamic_list_view);
		pullUp(tab);
		Wait.until(host, () -> host.texts().contains("春季班开始报名。"));
		assertTrue(host.texts().contains("春季班开始报名。"));
		// Footer rows are subtracted, so only data rows count; after the second page this is 5.
		assertEquals(1 + 4, list.getAdapter().getCount() - list.getFooterViewsCount());
		pullUp(tab);
		// Gives a further page request time to finish; the unchanged count of 5 shows nothing was
		// appended.
		host.run(1000);
		assertEquals(1 + 4, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	@Test
	public void lessonTilesOpenMyLessonsWithTheirType() {
		Activity tab = open();
		tab.findViewById(R.id.r13_layout).performClick();
		Activity lessons = Wait.until(host, () -> host.top() instanceof MyLessonActivity && host.texts().contains("在线请假"));
		assertTrue(lessons instanceof MyLessonActivity);
		// The r13 tile passes its lesson type as the string extra "type".
		assertEquals("2", lessons.getIntent().getStringExtra("type"));
		assertTrue(host.texts().contains("在线请假"));
	}

	/** A drag up by 100 px over the list, as a finger does at its end. */
	static void pullUp(Activity activity) {
		android.view.View layout = activity.findViewById(R.id.swipe_layout);
		long t = android.os.SystemClock.uptimeMillis();
		// Dispatched straight to swipe_layout: down at y 900, then a move to 800 after 50 ms, a
		// 100 px drag upward.
		layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 900, 0));
		layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 800, 0));
		layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 800, 0));
	}
}
