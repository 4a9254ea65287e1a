package com.ci123.noctt.activity.baby;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.ci123.noctt.R;
import com.ci123.noctt.constant.MConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BabyChangeCoverActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	/** Whoever shows the cover hears of a change. */
	public static class CoverListener {
		final List<String> covers = new ArrayList<>();

		@Subscriber(tag = "baby_change_cover_back")
		public void coverChanged(String cover) {
			covers.add(cover);
		}
	}

	@Before
	public void babyShown() {
		MConstant.SCREEN_WIDTH = Host.app().getResources().getDisplayMetrics().widthPixels;
		MConstant.RECENT_BABY_ID = "9001";
	}

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	private static String storedCover() {
		synchronized (StubServer.start().store()) {
			return StubServer.start().store().db().getAsJsonObject("baby").getAsJsonObject("babies").getAsJsonObject("9001")
					.get("bg_url").getAsString();
		}
	}

	@Test
	public void aPresetCoverChosenIsSavedAnnouncedAndTheScreenCloses() {
		CoverListener listener = new CoverListener();
		EventBus.getDefault().register(listener);
		Activity cover = host.start(new Intent(Host.app(), BabyChangeCoverActivity.class).putExtra("cover_index", "0"));
		host.run(500);
		GridView grid = cover.findViewById(R.id.recommend_cover_grid_view);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		cover.findViewById(R.id.confirm_btn).performClick();
		host.run(1500);
		assertEquals("2", storedCover());
		assertEquals("[2]", listener.covers.toString());
		assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
		assertTrue(cover.isFinishing());
	}
}
