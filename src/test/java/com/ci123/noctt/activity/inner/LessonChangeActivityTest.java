/*
 * A Robolectric test that opens the change screen from the first timetable row, picks the second
 * of two candidate lessons and confirms. It then checks that the timetable reloads with the moved
 * lesson as a third row, the one that can no longer be changed. The test shares openTable, row and
 * text with LessonTableActivityTest, and resets the stub store afterwards.
 */
package com.ci123.noctt.activity.inner;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;
import stubserver.StubServer;

import static com.ci123.noctt.activity.inner.LessonTableActivityTest.openTable;
import static com.ci123.noctt.activity.inner.LessonTableActivityTest.row;
import static com.ci123.noctt.activity.inner.LessonTableActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class LessonChangeActivityTest {
	static {
		StubServer.start();
	}

	@After
	public void resetStore() {
		// Resets the stub server's store after the test so the moved lesson does not stay moved
		// for other test classes.
		StubServer.start().store().reset();
	}

	@Test
	public void changeMovesTheLessonAndTheTimetableReloads() {
		Host host = new Host();
		LessonTableActivity table = openTable(host);
		ListView tableList = table.findViewById(R.id.lesson_table_list_view);
		// The change link is bound into row 0, today's lesson.
		row(tableList, 0).findViewById(R.id.lesson_change_txt).performClick();
		// Waits until the two candidate lessons have loaded, not merely until the screen has
		// started.
		Wait.until(host, () -> host.top() instanceof LessonChangeActivity && ((ListView) host.top().findViewById(R.id.lesson_change_list_view)).getCount() == 2);
		LessonChangeActivity change = (LessonChangeActivity) host.top();
		assertEquals("调课", text(change.getWindow().getDecorView(), R.id.title_txt));
		ListView list = change.findViewById(R.id.lesson_change_list_view);
		assertEquals(2, list.getCount());
		View later = row(list, 1);
		assertEquals("赵敏", text(later, R.id.lesson_teacher_txt));
		// Keeps the candidate's time text to compare with the timetable row once the lesson has
		// moved.
		String laterTime = text(later, R.id.lesson_time_txt);

		list.performItemClick(later, 1, 1);
		// The item click only selects the candidate; the right-hand title text submits it, behind
		// a confirmation dialog.
		change.findViewById(R.id.right_txt).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until every reload effect has shown: back on the same table, the toast shown,
		// three rows, and the moved teacher in row 2.
		Wait.until(host, () -> host.top() == table && "调课成功".equals(ShadowToast.getTextOfLatestToast()) && tableList.getCount() == 3 && "赵敏 老师".equals(text(row(tableList, 2), R.id.lesson_teacher_txt)));
		assertEquals("调课成功", ShadowToast.getTextOfLatestToast());
		assertSame(table, host.top());
		assertEquals(3, tableList.getCount());
		View moved = row(tableList, 2);
		assertEquals("赵敏 老师", text(moved, R.id.lesson_teacher_txt));
		// The change list puts three spaces between date and time, while the timetable puts two.
		assertEquals(laterTime.replace("   ", "  "), text(moved, R.id.lesson_time_txt));
		// A lesson that has already been moved shows no change link.
		assertEquals(View.GONE, moved.findViewById(R.id.lesson_change_txt).getVisibility());
		// After the reload the first row holds 音乐律动.
		assertEquals("音乐律动", text(row(tableList, 0), R.id.lesson_name_txt));
	}
}
