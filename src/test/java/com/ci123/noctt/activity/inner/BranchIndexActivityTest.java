/*
 * A Robolectric test for a branch's page, started directly with branch id 7. It waits for the
 * reply, checks the branch texts, cover image and lesson list, then drives the StickyScrollView to
 * see the sticky header appear once the scroll passes the head layout. Layout-text helpers come
 * from LessonTableActivityTest, and the store is reset after the test.
 */
package com.ci123.noctt.activity.inner;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.view.StickyScrollView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static com.ci123.noctt.activity.inner.LessonTableActivityTest.row;
import static com.ci123.noctt.activity.inner.LessonTableActivityTest.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BranchIndexActivityTest {
	static {
		StubServer.start();
	}

	@After
	public void resetStore() {
		// Resets the stub server's store after the test so later test classes start from the
		// seeded data.
		StubServer.start().store().reset();
	}

	@Test
	public void branchPageShowsTheBranchItsLessonsAndTheStickyHeaderPastTheHead() {
		Host host = new Host();
		BranchIndexActivity branch = (BranchIndexActivity) host.start(new Intent(Host.app(), BranchIndexActivity.class).putExtra("branch_id", "7"));
		// Waits on the picture count, one of the texts filled from the reply, so every later
		// assertion sees bound data.
		Wait.until(host, () -> "5张".equals(text(branch.getWindow().getDecorView(), R.id.branch_pic_txt)));
		View root = branch.getWindow().getDecorView();
		assertEquals("阳光分园", text(root, R.id.branch_name_txt));
		assertEquals("阳光分园", text(root, R.id.title_txt));
		assertEquals("快乐成长每一天", text(root, R.id.branch_desc_txt));
		assertEquals("人民路 8 号", text(root, R.id.branch_address_txt));
		assertEquals("5张", text(root, R.id.branch_pic_txt));
		assertEquals("3个", text(root, R.id.branch_other_txt));
		assertEquals("宽敞的教室和户外场地，小班教学。", text(root, R.id.desc_txt));
		assertEquals(View.VISIBLE, branch.findViewById(R.id.cover4_img).getVisibility());
		ListView lessons = branch.findViewById(R.id.class_list_view);
		assertEquals(2, lessons.getCount());
		// Row 1 is the second of the two lessons.
		assertEquals("音乐律动", text(row(lessons, 1), R.id.class_name_txt));
		assertEquals("2-4岁", text(row(lessons, 1), R.id.class_age_txt));

		StickyScrollView scroll = branch.findViewById(R.id.scroll_view);
		View head = branch.findViewById(R.id.head_layout);
		long now = SystemClock.uptimeMillis();
		// A move event at scroll position 0 gives the view the chance to recheck the header, which
		// stays hidden.
		scroll.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 0, 0));
		assertEquals(View.GONE, branch.findViewById(R.id.stick_head_layout).getVisibility());
		// Scrolling to exactly the head's bottom edge followed by another move event brings the
		// sticky header into view.
		scroll.scrollTo(0, head.getBottom());
		scroll.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 0, 0));
		assertEquals(head.getBottom(), scroll.getScrollY());
		assertEquals(View.VISIBLE, branch.findViewById(R.id.stick_head_layout).getVisibility());
	}
}
