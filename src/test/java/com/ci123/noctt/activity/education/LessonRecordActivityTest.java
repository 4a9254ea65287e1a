/*
 * Opens lesson records from the school tab's r12 tile and checks that lessons are grouped by date
 * with their counts and comments. It then opens a row's lesson detail, checking its stars, and
 * opens a cover in the image viewer.
 */
package com.ci123.noctt.activity.education;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.fragment.root.SchoolFragmentTest;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class LessonRecordActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	@Test
	public void recordsTakenLessonsByDateAndARowOpensItsLessonDetail() {
		SchoolFragmentTest.open(host).findViewById(R.id.r12_layout).performClick();
		Activity records = Wait.until(host, () -> host.top() instanceof LessonRecordActivity && host.texts().contains("能说出浮力的原理。"));
		assertTrue(records instanceof LessonRecordActivity);
		assertTrue(host.texts().containsAll(Arrays.asList("老师评课", "2025-03-08", "2节课", "科学实验", "能说出浮力的原理。", "乐高机械", "1课时")));
		// "2025-03-22" must not show, so records of that date are not listed.
		assertFalse(host.texts().contains("2025-03-22"));

		ListView list = records.findViewById(R.id.lesson_record_list_view);
		// Position 2 is expected to be the "乐高机械" lesson, as the detail screen's checks show.
		list.performItemClick(list.getChildAt(2), 2, 2);
		Activity detail = Wait.until(host, () -> host.top() instanceof LessonDetailActivity && host.texts().contains("孩子很喜欢，回家还在搭。"));
		assertTrue(detail instanceof LessonDetailActivity);
		assertTrue(host.texts().containsAll(Arrays.asList("课程详情", "乐高机械", "5-8岁", "齿轮、杠杆与传动。", "2张", "小明妈妈", "孩子很喜欢，回家还在搭。")));
		// Star 4 is on and star 5 off, so this lesson's rating shows four of five stars.
		assertEquals(R.mipmap.ic_star_on, shadowOf(((ImageView) detail.findViewById(R.id.rank4_img)).getDrawable()).getCreatedFromResId());
		assertEquals(R.mipmap.ic_star, shadowOf(((ImageView) detail.findViewById(R.id.rank5_img)).getDrawable()).getCreatedFromResId());

		detail.findViewById(R.id.cover2_img).performClick();
		// `host.run` hands back the activity on top after running, used here as the viewer.
		Activity viewer = host.run(500);
		assertTrue(viewer instanceof UniversalViewerActivity);
		// The second cover opens the viewer at position 1, since viewer positions count from 0.
		assertEquals(1, viewer.getIntent().getIntExtra("position", -1));
	}
}
