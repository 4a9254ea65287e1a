/*
 * Robolectric tests for the timetable opened from the home tile, and shared helpers for the other
 * timetable tests: openTable, row and text. Today's row is marked and coloured, and asking leave
 * for it with a reason disables its leave button and offers to change the lesson. Confirming with
 * no reason leaves the button as it was and toasts the refusal. The stub server's store is reset
 * after each test.
 */
package com.ci123.noctt.activity.inner;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.IndexActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonTableActivityTest {
	static {
		StubServer.start();
	}

	@After
	public void resetStore() {
		// Resets the stub server's store so one test's leave does not stay in the data for the
		// next.
		StubServer.start().store().reset();
	}

	/** The timetable as the home tile opens it; its first row is today's lesson. */
	public static LessonTableActivity openTable(Host host) {
		// Waiting for three rows, rather than only the activity, means the list has been filled
		// from the reply.
		host.start(new Intent(Host.app(), IndexActivity.class)).findViewById(R.id.r11_layout).performClick();
		return (LessonTableActivity) Wait.until(host, () -> host.top() instanceof LessonTableActivity
				&& ((ListView) host.top().findViewById(R.id.lesson_table_list_view)).getCount() == 3);
	}

	/** Row i as the list's adapter binds it. */
	public static View row(ListView list, int i) {
		// Builds a fresh view from the adapter on each call, so it shows the adapter's data at
		// that moment, such as a row after a leave.
		return list.getAdapter().getView(i, null, list);
	}

	public static String text(View parent, int id) {
		// Throws ClassCastException if the view with this id is not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void leaveMarksTheLessonAndOffersToChangeIt() {
		// Sets the emulated clock to the real time, so the row the app computes as today carries
		// the 今天 prefix.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Host host = new Host();
		LessonTableActivity table = openTable(host);
		ListView list = table.findViewById(R.id.lesson_table_list_view);
		assertEquals(3, list.getCount());
		View today = row(list, 0);
		assertTrue(text(today, R.id.lesson_time_txt).startsWith("今天  "));
		// Today's time text uses the kiwiGreen colour.
		assertEquals(table.getColor(R.color.kiwiGreen), ((TextView) today.findViewById(R.id.lesson_time_txt)).getCurrentTextColor());
		assertEquals("王芳 老师", text(today, R.id.lesson_teacher_txt));

		today.findViewById(R.id.lesson_leave_txt).performClick();
		AlertDialog reason = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) reason.findViewById(R.id.leave_edt)).setText("发烧");
		reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(host, () -> "请假成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("请假成功", ShadowToast.getTextOfLatestToast());
		assertEquals("已请假", text(row(list, 0), R.id.lesson_leave_txt));
		// Once a leave has been taken, the button shows its new label and is disabled.
		assertFalse(row(list, 0).findViewById(R.id.lesson_leave_txt).isEnabled());

		// After the leave succeeds, a second dialog offers a lesson change.
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("请假成功，你需要进行调课吗？", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(host, () -> host.top() instanceof LessonChangeActivity);
		assertTrue(host.top() instanceof LessonChangeActivity);
		// The change screen opened from this offer is titled 请假 rather than 调课.
		assertEquals("请假", text(host.top().getWindow().getDecorView(), R.id.title_txt));
	}

	@Test
	public void leaveTheServerRefusesShowsItsMessage() {
		Host host = new Host();
		LessonTableActivity table = openTable(host);
		ListView list = table.findViewById(R.id.lesson_table_list_view);
		row(list, 0).findViewById(R.id.lesson_leave_txt).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(host, () -> "请填写请假理由".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("请填写请假理由", ShadowToast.getTextOfLatestToast());
		// After the refusal the row still offers leave.
		assertEquals("请假", text(row(list, 0), R.id.lesson_leave_txt));
	}
}
