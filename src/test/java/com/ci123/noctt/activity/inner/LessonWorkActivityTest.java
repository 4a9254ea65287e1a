/*
 * Drives the homework list in Robolectric against the stub server. openWorks starts the home
 * screen, taps its tile and waits for the list. openHomework builds on it by clicking the first
 * row and waiting for the web page. Both helpers and image are public static so other test classes
 * can reuse them. The one test checks the row texts and icon resources, then the extras the page
 * receives. The store is reset after each test so that data one test changes does not leak into
 * the next.
 */
package com.ci123.noctt.activity.inner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.IndexActivity;
import com.ci123.noctt.activity.universal.UniversalWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubhost.Host;
import stubserver.StubServer;

import static com.ci123.noctt.activity.inner.LessonTableActivityTest.row;
import static com.ci123.noctt.activity.inner.LessonTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonWorkActivityTest {
	static {
		// Runs once when the class loads, so the server is up before any helper or test uses it.
		StubServer.start();
	}

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/** The homework list as the home tile opens it. */
	public static LessonWorkActivity openWorks(Host host) {
		host.start(new Intent(Host.app(), IndexActivity.class)).findViewById(R.id.r12_layout).performClick();
		// The wait needs the list to hold exactly two rows, not just the right activity on top, so
		// callers never read rows before the adapter is filled; this ties the helper to the
		// two-row seed.
		return (LessonWorkActivity) Wait.until(host, () -> host.top() instanceof LessonWorkActivity
				&& ((ListView) host.top().findViewById(R.id.lesson_work_list_view)).getCount() == 2);
	}

	/** The page of the first homework, opened from its row. */
	public static UniversalWebViewActivity openHomework(Host host) {
		ListView list = openWorks(host).findViewById(R.id.lesson_work_list_view);
		list.performItemClick(row(list, 0), 0, 0);
		return (UniversalWebViewActivity) Wait.until(host, () -> host.top() instanceof UniversalWebViewActivity);
	}

	public static int image(View row, int id) {
		// Reads, through the Robolectric shadow, the resource id the view's drawable was created
		// from, so tests can compare it with R.mipmap constants.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void listShowsRanksAndStatesAndARowOpensItsPage() {
		Host host = new Host();
		ListView list = openWorks(host).findViewById(R.id.lesson_work_list_view);
		assertEquals(2, list.getCount());
		View first = row(list, 0), second = row(list, 1);
		assertEquals("画一画我的家", text(first, R.id.work_name_txt));
		// In the first row ins_3_img is lit and ins_4_img is not, while know_4_img is lit,
		// matching the seeded values.
		assertEquals(R.mipmap.ic_star_on, image(first, R.id.ins_3_img));
		assertEquals(R.mipmap.ic_star, image(first, R.id.ins_4_img));
		assertEquals(R.mipmap.ic_star_on, image(first, R.id.know_4_img));
		assertEquals(R.mipmap.img_state_read, image(second, R.id.work_state_img));

		list.performItemClick(first, 0, 0);
		Wait.until(host, () -> host.top() instanceof UniversalWebViewActivity);
		Activity page = host.top();
		assertTrue(page instanceof UniversalWebViewActivity);
		Intent intent = page.getIntent();
		// Only the suffix is checked, with the class_id, mid and work_id query values of the first
		// seeded homework, so the base url may differ.
		assertTrue(intent.getStringExtra("url").endsWith("class_id=31&mid=1001&work_id=501"));
		assertEquals("501", intent.getStringExtra("work_id"));
		assertEquals("31", intent.getStringExtra("class_id"));
		// The first seeded homework starts unfinished, so the page gets "0" here.
		assertEquals("0", intent.getStringExtra("finished"));
	}
}
