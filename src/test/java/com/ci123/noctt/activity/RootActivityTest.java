/*
 * Tests the root screen, which shows one tab fragment at a time in fragment_layout. They check
 * that it opens on the school tab, that the user's fields from the server's answer end up in
 * MConstant's statics, that each tab shows its fragment and mark, and that two back presses leave.
 */
package com.ci123.noctt.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.view.View;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.constant.MConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/**
	 * Returns the one fragment in fragment_layout that is not hidden, or null if none is; the
	 * assertion fails if two are shown at once.
	 */
	private static Fragment shown(RootActivity root) {
		Fragment visible = null;
		for (Fragment f : root.getSupportFragmentManager().getFragments()) {
			if (f != null && f.getId() == R.id.fragment_layout && !f.isHidden()) {
				assertTrue(visible == null);
				visible = f;
			}
		}
		return visible;
	}

	@Test
	public void opensOnSchoolFillsUserAndTabsSwitchFragments() {
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		RootActivity root = (RootActivity) host.start(new Intent(Host.app(), RootActivity.class));
		// The fragment and the user's nickname come in asynchronously, so the test waits for both
		// before checking the other fields.
		Wait.until(host, () -> shown(root) != null && "小明妈妈".equals(MConstant.M_NICKNAME));
		assertEquals("SchoolFragment", shown(root).getClass().getSimpleName());
		assertEquals("101", MConstant.M_USERID);
		assertEquals("小明妈妈", MConstant.M_NICKNAME);
		assertEquals("3", MConstant.M_LEVEL);
		assertTrue(MConstant.M_AVATAR.endsWith("home/img?name=avatar-101"));

		int[] tabs = {R.id.circle_tab_layout, R.id.found_tab_layout, R.id.grow_tab_layout, R.id.school_tab_layout};
		int[] marks = {R.id.circle_tab_mark, R.id.found_tab_mark, R.id.grow_tab_mark, R.id.school_tab_mark};
		String[] names = {"CircleFragment", "FoundFragment", "GrowFragment", "SchoolFragment"};
		// After each tab tap, that tab's mark shows and the mark at (i + 3) % 4 is invisible. For
		// i = 0 that is the school mark, shown at start; for each later i it is the tab just left.
		for (int i = 0; i < tabs.length; i++) {
			root.findViewById(tabs[i]).performClick();
			host.run(200);
			assertEquals(names[i], shown(root).getClass().getSimpleName());
			assertEquals(View.VISIBLE, root.findViewById(marks[i]).getVisibility());
			assertEquals(View.INVISIBLE, root.findViewById(marks[(i + 3) % 4]).getVisibility());
		}
	}

	@Test
	public void backTwiceLeaves() {
		// No session cookie is set here; the first back press shows the exit hint toast and keeps
		// the screen open.
		RootActivity root = (RootActivity) host.start(new Intent(Host.app(), RootActivity.class));
		root.onBackPressed();
		assertEquals("再按一次退出家校通", ShadowToast.getTextOfLatestToast());
		assertFalse(root.isFinishing());
		root.onBackPressed();
		assertTrue(root.isFinishing());
	}
}
