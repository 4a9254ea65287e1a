/*
 * Tests the "my shows" screen. It lists the user's shows in a Gallery of three items from the stub
 * server. The texts below the gallery follow the selected show: its rank, how many babies it beat,
 * its state and its end date. Tapping the background opens the single-show screen for the selected
 * show. The screen width is set before each test and the store reset after.
 */
package com.ci123.noctt.activity.baby;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.constant.MConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BabyOwnShowSquareActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@Before
	public void screenKnown() {
		MConstant.SCREEN_WIDTH = Host.app().getResources().getDisplayMetrics().widthPixels;
	}

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	@Test
	public void myShowsWithRankAndBeatAndAShowOpens() {
		Activity mine = host.start(new Intent(Host.app(), BabyOwnShowSquareActivity.class));
		// The first show's end date appears only once its details are bound, so the checks wait
		// for it.
		Wait.until(host, () -> host.texts().contains("2025-06-30"));
		Gallery gallery = mine.findViewById(R.id.show_gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("我的秀场", "2", "1", "已有", "5", "位妈妈参加",
				"进行中", "2025-06-30")));

		// Selecting item 1 swaps the detail texts to the second show, which has ended; waiting on
		// its end date confirms the swap.
		gallery.setSelection(1);
		Wait.until(host, () -> host.texts().contains("2025-05-31"));
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("全国排名", "1", "位", "击败了", "2", "位宝宝",
				"已结束", "2025-05-31")));

		// The tap opens whichever show is selected, here item 1, whose id is "2".
		mine.findViewById(R.id.alpha_bg_img).performClick();
		Activity show = Wait.until(host, () -> host.top() instanceof BabySingleShowActivity);
		assertTrue(show instanceof BabySingleShowActivity);
		assertEquals("2", show.getIntent().getStringExtra("showId"));
	}
}
