/*
 * Robolectric tests of the baby family screen run against the local stub server. Each test starts
 * the screen, waits until a relative's visit count is shown, and then checks the grid's texts or
 * taps a tile. A tile tap leads to the invite-send screen, and the letter that opens its code
 * depends on which tile was tapped. Before each test the static screen width and current baby id
 * are set. After each test the server's store is reset, so changes made in one test do not carry
 * into the next.
 */
package com.ci123.noctt.activity.baby;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.constant.MConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BabyFamilyActivityTest {
	static {
		// Runs in a static block so the server is up before any test in the class starts; the
		// tests call start() again later only to reach the server's store.
		StubServer.start();
	}

	private final Host host = new Host();

	/** What the splash and the grow tab set before the family opens: the screen's width and the baby shown. */
	@Before
	public void babyShown() {
		// These are static fields, so they keep whatever a previous test left in them; setting
		// them before every test gives each test the same baby, "9001".
		MConstant.SCREEN_WIDTH = Host.app().getResources().getDisplayMetrics().widthPixels;
		MConstant.RECENT_BABY_ID = "9001";
	}

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/**
	 * Taps the tile at the given grid position, passing the same number as both position and id.
	 * It then waits until the invite-send screen is on top and its code text is longer than one
	 * character, and returns the activity that Wait.until yields.
	 */
	private Activity clickTile(int position) {
		GridView grid = host.top().findViewById(R.id.family_grid_view);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return Wait.until(host, () -> host.top() instanceof BabyInviteSendActivity
				&& ((android.widget.TextView) host.top().findViewById(R.id.code_txt)).getText().length() > 1);
	}

	@Test
	public void familyShowsRelativesAndVisitsAndATileInvitesItsRelation() {
		host.start(new Intent(Host.app(), BabyFamilyActivity.class));
		// The visit count only appears once the family data has come back from the server, so
		// every text check waits for it first.
		Wait.until(host, () -> host.texts().contains("来过12次"));
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("亲友团", "妈妈", "来过12次", "最近 2025-06-01", "邀请爸爸",
				"邀请爷爷", "奶奶应邀", "邀请外婆", "邀请其他", "12", "2025-05-28")));
		// A tile's view reused for the grandfather not yet invited keeps neither the visits nor the accepted badge.
		GridView grid = host.top().findViewById(R.id.family_grid_view);
		// Builds a fresh row for position 0, a relative with visits, and passes it back as the
		// recycled view for position 2. The visits text must then be GONE, which only holds if the
		// adapter hides it again when it reuses a view.
		View reused = grid.getAdapter().getView(2, grid.getAdapter().getView(0, null, grid), grid);
		assertEquals(View.GONE, reused.findViewById(R.id.visit_times_txt).getVisibility());
		// The same check for the accepted badge: the recycled row comes from position 3, and the
		// badge must not carry over to position 2.
		reused = grid.getAdapter().getView(2, grid.getAdapter().getView(3, null, grid), grid);
		assertEquals(View.GONE, reused.findViewById(R.id.already_img).getVisibility());

		// Tile 1 invites the father, and its code is "c" followed by five digits; that same code
		// must also appear among the screen's texts.
		Activity invite = clickTile(1);
		assertTrue(invite instanceof BabyInviteSendActivity);
		String code = ((android.widget.TextView) invite.findViewById(R.id.code_txt)).getText().toString();
		assertTrue(code, code.matches("c\\d{5}"));
		assertTrue(host.texts().contains(code));

		invite.findViewById(R.id.sms_btn).performClick();
		Intent sms = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS intent carries the invitation in its "sms_body" extra, which must contain the
		// baby's name, the relation and the code.
		assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").contains("小明的爸爸，邀请码：" + code));
	}

	/** The family opens for the baby the Grow tab holds. */
	@Test
	public void theGrowTabsBabyShowsItsFamily() {
		// Clearing the id means the family screen can only learn the baby from the Grow tab, which
		// tabClicked(3) opens and which sets the id.
		MConstant.RECENT_BABY_ID = null;
		((RootActivity) host.start(new Intent(Host.app(), RootActivity.class))).tabClicked(3);
		Wait.until(host, () -> MConstant.RECENT_BABY_ID != null);
		host.start(new Intent(Host.app(), BabyFamilyActivity.class));
		Wait.until(host, () -> host.texts().contains("来过12次"));
		assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("亲友团", "来过12次", "奶奶应邀")));
	}

	@Test
	public void theTilePastTheRelativesInvitesARelationTheInvitedNames() {
		host.start(new Intent(Host.app(), BabyFamilyActivity.class));
		Wait.until(host, () -> host.texts().contains("来过12次"));
		// Tile 6 lies past the listed relatives, and its code begins with "a" rather than "c".
		Activity invite = clickTile(6);
		String code = ((android.widget.TextView) invite.findViewById(R.id.code_txt)).getText().toString();
		assertTrue(code, code.matches("a\\d{5}"));
	}
}
