/*
 * Robolectric tests for the timetable screen opened from the school tab, where each lesson row
 * shows a leave button or a state label. Asking for leave goes through a confirmation dialog:
 * confirming sends the request and turns one leave button into a leave label, while cancelling
 * sends nothing. One test binds a signed-in row into a view recycled from an open row, to check
 * that no leave handler survives. The stub server's store is reset after each test so a leave
 * request does not carry over.
 */
package com.ci123.noctt.activity.education;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.bean.model.MyLessonModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.fragment.root.SchoolFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The screen qualifier sets a 360dp by 1200dp screen; the text counts below are read from
 * host.texts(), so they depend on which rows are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MyLessonActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	private Activity open() {
		SchoolFragmentTest.open(host).findViewById(R.id.r11_layout).performClick();
		// Waits for the signed-in label, so the list has been filled from the reply before any
		// assertion.
		return Wait.until(host, () -> host.top() instanceof MyLessonActivity && host.texts().contains("已签到"));
	}

	@Test
	public void timetableByDateWhereAskingLeaveConfirmedPutsTheLessonOnLeave() {
		Activity lessons = open();
		assertTrue(lessons instanceof MyLessonActivity);
		assertTrue(host.texts().containsAll(Arrays.asList("我的课表", "2025-03-22", "科学实验", "15:00-16:00", "李老师", "2025-03-15", "已请假", "迟到", "已签到")));
		// Two lessons are still open for leave before anything is tapped.
		assertEquals(2, Collections.frequency(host.texts(), "请假"));

		BranchIndexActivityTest.find(lessons, "请假").get(0).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		button(confirm, "确定").performClick();
		// Waits for both the toast and the re-bound list, since the toast alone can appear before
		// the rows change.
		Wait.until(host, () -> "请假成功".equals(ShadowToast.getTextOfLatestToast()) && Collections.frequency(host.texts(), "请假") == 1);
		assertEquals("请假成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Collections.frequency(host.texts(), "请假"));
		// Leave labels go from one to two as the button count goes from two to one.
		assertEquals(2, Collections.frequency(host.texts(), "已请假"));
	}

	@Test
	public void cancellingTheConfirmationSendsNothing() {
		Activity lessons = open();
		BranchIndexActivityTest.find(lessons, "请假").get(0).performClick();
		button(ShadowDialog.getLatestDialog(), "取消").performClick();
		// Gives any request a second to complete; the unchanged count of two proves nothing was
		// sent.
		host.run(1000);
		assertEquals(2, Collections.frequency(host.texts(), "请假"));
	}

	@Test
	public void aRecycledSignedInRowAsksNoLeave() {
		ListView list = open().findViewById(R.id.my_lesson_list_view);
		ListAdapter lessons = list.getAdapter();
		// open ends as the first row not yet signed in, and signed ends as the last signed-in row;
		// both stay -1 if no row matches.
		int open = -1, signed = -1;
		for (int i = 0; i < lessons.getCount(); i++) {
			MyLessonModel m = (MyLessonModel) lessons.getItem(i);
			if (m.inner != null && "0".equals(m.inner.sign) && open < 0) open = i;
			if (m.inner != null && "1".equals(m.inner.sign)) signed = i;
		}
		// The view built for the open row is passed back as convertView for the signed row, as a
		// ListView recycles rows; a click handler left over from the open row would show a dialog.
		View row = lessons.getView(signed, lessons.getView(open, null, list), list);
		TextView state = row.findViewById(R.id.state_txt);
		assertEquals("已签到", state.getText().toString());
		state.performClick();
		host.run(500);
		Dialog latest = ShadowDialog.getLatestDialog();
		// Passes whether no dialog was ever created or the latest one is not showing.
		assertTrue(latest == null || !latest.isShowing());
	}

	/** 张三 has no school account: his timetable lists nothing. */
	@Test
	public void aUserWithoutASchoolAccountHasNoLessons() {
		// This session belongs to a user with no school account, so the list falls back to its
		// empty text.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-201");
		SchoolFragmentTest.open(host).findViewById(R.id.r11_layout).performClick();
		Wait.until(host, () -> host.top() instanceof MyLessonActivity && host.texts().contains("暂无课表信息"));
		assertTrue(host.texts().contains("暂无课表信息"));
		assertFalse(host.texts().contains("科学实验"));
	}

	/**
	 * Finds the dialog button by its label; findViewsWithText can also match a title or message
	 * that contains the text, so only a Button is returned, and the label is thrown as an
	 * AssertionError when none matches.
	 */
	private static View button(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof Button) return v;
		}
		throw new AssertionError(text);
	}
}
