/*
 * Switches the branch page to its teachers, taps the first "更多" and checks the teacher list. The
 * list must show the teachers with their school and degree, and "王老师" must not appear.
 */
package com.ci123.noctt.activity.education;

import android.app.Activity;

import com.ci123.noctt.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BranchTeacherActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	@Test
	public void moreTeachersOfTheBranchPageListTheBranchsTeachers() {
		Activity page = BranchIndexActivityTest.open(host);
		((android.view.View) BranchIndexActivityTest.find(page, "老师").get(0).getParent()).performClick();
		host.run(200);
		BranchIndexActivityTest.find(page, "更多").get(0).performClick();
		assertTrue(Wait.until(host, () -> host.top() instanceof BranchTeacherActivity && host.texts().contains("东南大学")) instanceof BranchTeacherActivity);
		assertTrue(host.texts().containsAll(Arrays.asList("老师列表", "张老师", "东南大学", "硕士", "李老师")));
		// "王老师" must not show, so the list is limited to this branch's teachers.
		assertFalse(host.texts().contains("王老师"));
	}
}
