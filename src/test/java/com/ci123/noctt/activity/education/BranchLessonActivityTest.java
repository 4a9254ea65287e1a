/*
 * Opens the branch page, taps its first "更多" and checks that the lesson list shows this branch's
 * name and lessons. "创意编程" must not appear there.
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
public class BranchLessonActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	@Test
	public void moreLessonsOfTheBranchPageListTheBranchsLessons() {
		Activity page = BranchIndexActivityTest.open(host);
		// The first view containing "更多" is taken; with the lessons tab showing, it is expected to
		// lead to the lesson list.
		BranchIndexActivityTest.find(page, "更多").get(0).performClick();
		assertTrue(Wait.until(host, () -> host.top() instanceof BranchLessonActivity && host.texts().contains("齿轮、杠杆与传动。")) instanceof BranchLessonActivity);
		assertTrue(host.texts().containsAll(Arrays.asList("课程列表", "吉姆的工场东大中心", "乐高机械", "5-8岁", "齿轮、杠杆与传动。", "科学实验")));
		// Only this branch's lessons may show, so a lesson of another branch must be missing.
		assertFalse(host.texts().contains("创意编程"));
	}
}
