/*
 * Robolectric tests for the lesson history opened from the timetable's history button. The history
 * lists changes and leaves, newest first, with dates written relative to today. It shows a
 * placeholder when the log is empty and a network-error toast when the request fails. Two tests
 * edit the stub store directly, under its lock, and the @After step resets it.
 */
package com.ci123.noctt.activity.inner;

import android.view.View;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;

import java.time.LocalDate;

import stubhost.Host;
import stubserver.StubServer;

import static com.ci123.noctt.activity.inner.LessonTableActivityTest.openTable;
import static com.ci123.noctt.activity.inner.LessonTableActivityTest.row;
import static com.ci123.noctt.activity.inner.LessonTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LessonHistoryActivityTest {
	static {
		StubServer.start();
	}

	@After
	public void resetStore() {
		// Resets the store, which two tests here edit or strip directly.
		StubServer.start().store().reset();
	}

	/**
	 * Formats today plus days as month and day with no leading zeros; for example, if today were
	 * March 8, dated(-5) gives 3月3日.
	 */
	static String dated(int days) {
		LocalDate d = LocalDate.now().plusDays(days);
		return d.getMonthValue() + "月" + d.getDayOfMonth() + "日";
	}

	/** The history as the timetable's history button opens it. */
	static LessonHistoryActivity openHistory(Host host) {
		// Opens through the timetable, so the history request runs in the same session as in the
		// app.
		openTable(host).findViewById(R.id.right_btn).performClick();
		// Waits for either two rows or the placeholder, so the same helper serves both the filled
		// and the empty case.
		return (LessonHistoryActivity) Wait.until(host, () -> host.top() instanceof LessonHistoryActivity
				&& (((ListView) host.top().findViewById(R.id.lesson_history_list_view)).getCount() == 2 || host.top().findViewById(R.id.none_layout).getVisibility() == View.VISIBLE));
	}

	@Test
	public void historyListsChangesAndLeavesNewestFirst() {
		ListView list = openHistory(new Host()).findViewById(R.id.lesson_history_list_view);
		assertEquals(2, list.getCount());
		View change = row(list, 0), leave = row(list, 1);
		assertEquals("音乐律动", text(change, R.id.old_lesson_name_txt));
		assertEquals(dated(-5) + " 10:30", text(change, R.id.old_lesson_time_txt));
		// A change row shows where the lesson went, with its date and time on two lines.
		assertEquals("已调至 " + dated(-3) + "\n16:00", text(change, R.id.detail_txt));
		assertTrue(text(change, R.id.time_txt).endsWith("   18:20"));
		assertEquals("英语绘本", text(leave, R.id.old_lesson_name_txt));
		assertEquals("已请假", text(leave, R.id.detail_txt));
	}

	@Test
	public void noEntryShowsThePlaceholder() {
		// Locking the store keeps the edit from racing with server threads that read it; the log
		// is replaced with an empty array.
		synchronized (StubServer.start().store()) {
			StubServer.start().store().db().getAsJsonObject("timetable").add("log", new JsonArray());
		}
		LessonHistoryActivity history = openHistory(new Host());
		assertEquals(View.VISIBLE, history.findViewById(R.id.none_layout).getVisibility());
	}

	@Test
	public void aFailedRequestToastsNetworkError() {
		Host host = new Host();
		LessonTableActivity table = openTable(host);
		// The timetable is removed only after the table has loaded, so only the history request
		// fails.
		synchronized (StubServer.start().store()) {
			StubServer.start().store().db().remove("timetable");
		}
		table.findViewById(R.id.right_btn).performClick();
		Wait.until(host, () -> table.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(table.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}
}
