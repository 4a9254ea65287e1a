/*
 * Tests one show's entries screen. Entries sit in a ListView with header and footer views, split
 * into "new" and "hot" tabs, and scrolling near the end loads the next page. A like changes the
 * row and the server's record, a picture opens a viewer, and the footer offers to join or share.
 * open waits until entries and the "共有" total are shown. row builds a fresh view through the
 * wrapped adapter, so tapping it acts on the live screen. After each test every open screen is
 * finished before the store is reset, so no screen from one test stays on the host's stack for the
 * next.
 */
package com.ci123.noctt.activity.baby;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.record.RecordChooseNormalPhotoActivity;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.constant.MConstant;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BabySingleShowActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@Before
	public void screenKnown() {
		MConstant.SCREEN_WIDTH = Host.app().getResources().getDisplayMetrics().widthPixels;
		MConstant.SCREEN_HEIGHT = Host.app().getResources().getDisplayMetrics().heightPixels;
	}

	@After
	public void resetStore() {
		while (host.top() != null) {
			host.top().finish();
			// Each finish takes effect only once the host runs, so the loop runs for 20 before
			// looking at the top again.
			host.run(20);
		}
		StubServer.start().store().reset();
	}

	private static JsonObject baby() {
		return StubServer.start().store().db().getAsJsonObject("baby");
	}

	private Activity open(String showId) {
		Activity show = host.start(new Intent(Host.app(), BabySingleShowActivity.class).putExtra("showId", showId));
		return Wait.until(host, () -> ((ListView) show.findViewById(R.id.single_show_view)).getAdapter() != null && entries(show).getCount() > 0
				&& host.texts().stream().anyMatch(t -> t.startsWith("共有")));
	}

	private static ListAdapter entries(Activity show) {
		// Unwraps the HeaderViewListAdapter so positions and counts cover entries only, without
		// header or footer views.
		return ((HeaderViewListAdapter) ((ListView) show.findViewById(R.id.single_show_view)).getAdapter()).getWrappedAdapter();
	}

	/** The row the list would show for an entry, with its listeners. */
	private static View row(Activity show, int position) {
		ListView list = show.findViewById(R.id.single_show_view);
		// With no recycled view the adapter inflates and binds a new row for the position.
		return entries(show).getView(position, null, list);
	}

	private static String nickname(Activity show, int position) {
		return ((TextView) row(show, position).findViewById(R.id.nickname_txt)).getText().toString();
	}

	@Test
	public void entriesLoadNewestFirstThenMoreAndTheHotTabOrdersByLikes() {
		Activity show = open("1");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("萌宝笑脸秀", "共有5位用户参与")));
		// The first page holds 4 of the 5 entries, newest first.
		assertEquals(4, entries(show).getCount());
		assertEquals("果果妈", nickname(show, 0));
		ListView list = show.findViewById(R.id.single_show_view);
		// Selecting the second-last item of the whole list, header and footer included, brings the
		// next page with the fifth entry.
		list.setSelection(list.getCount() - 2);
		Wait.until(host, () -> entries(show).getCount() == 5);
		assertEquals(5, entries(show).getCount());
		assertEquals("小明爸爸", nickname(show, 4));

		// The hot tab orders by likes, so its first row is the fifth entry from before, ranked
		// "第1名".
		show.findViewById(R.id.hot_txt).performClick();
		Wait.until(host, () -> "小明爸爸".equals(nickname(show, 0)));
		assertEquals("小明爸爸", nickname(show, 0));
		assertEquals("第1名", ((TextView) row(show, 0).findViewById(R.id.rank_txt)).getText().toString());
	}

	@Test
	public void tappingTheTabShownLeavesLoadMoreOnTheNextPage() {
		Activity show = open("1");
		// Tapping the tab that is already shown must not stop the next page from loading.
		show.findViewById(R.id.new_txt).performClick();
		ListView list = show.findViewById(R.id.single_show_view);
		list.setSelection(list.getCount() - 2);
		Wait.until(host, () -> entries(show).getCount() == 5);
		assertEquals(5, entries(show).getCount());
		assertEquals("小明爸爸", nickname(show, 4));
	}

	@Test
	public void aTabWhoseListFailedToLoadCanBeTappedAgain() {
		Activity show = open("1");
		// With show 0 removed from the store, the hot tab's request fails with "活动不存在".
		JsonElement withdrawn = baby().getAsJsonArray("shows").remove(0);
		show.findViewById(R.id.hot_txt).performClick();
		Wait.until(host, () -> "活动不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Putting the show back and tapping "new" waits for a new adapter object, that is, a
		// reload. The hot tab must then load when tapped again, even though its last load failed.
		baby().getAsJsonArray("shows").add(withdrawn);
		ListAdapter before = entries(show);
		show.findViewById(R.id.new_txt).performClick();
		Wait.until(host, () -> entries(show) != before);
		show.findViewById(R.id.hot_txt).performClick();
		Wait.until(host, () -> "小明爸爸".equals(nickname(show, 0)));
		assertEquals("小明爸爸", nickname(show, 0));
	}

	@Test
	public void aLikeAndItsWithdrawalChangeTheCountHereAndOnTheServer() {
		Activity show = open("1");
		View row = row(show, 1);
		assertEquals("乐乐爸", ((TextView) row.findViewById(R.id.nickname_txt)).getText().toString());
		// The count becomes "1" at once, before the server answers; the server then records user
		// "101" for entry 31004.
		row.findViewById(R.id.zan_layout).performClick();
		assertEquals("1", ((TextView) row.findViewById(R.id.zan_num_txt)).getText().toString());
		// String.valueOf turns a missing entry into "null", so the wait keeps going until the key
		// exists.
		Wait.until(host, () -> "[\"101\"]".equals(String.valueOf(baby().getAsJsonObject("zans").get("31004"))));
		assertEquals("[\"101\"]", baby().getAsJsonObject("zans").get("31004").toString());
		// The liked entry's row view, reused for an entry not liked, shows that entry as not liked.
		ListView list = show.findViewById(R.id.single_show_view);
		// The liked row's view is recycled for entry 2, which is not liked; the "+1" text and the
		// unliked icon resource must come back.
		View reused = entries(show).getView(2, entries(show).getView(1, null, list), list);
		assertEquals("+1", ((TextView) reused.findViewById(R.id.anim_txt)).getText().toString());
		assertEquals(R.mipmap.ic_single_show_zan, shadowOf(reused.findViewById(R.id.zan_img).getBackground()).getCreatedFromResId());

		// A second tap withdraws the like: the count drops to "0" and the server's list for the
		// entry is emptied.
		row.findViewById(R.id.zan_layout).performClick();
		assertEquals("0", ((TextView) row.findViewById(R.id.zan_num_txt)).getText().toString());
		Wait.until(host, () -> "[]".equals(String.valueOf(baby().getAsJsonObject("zans").get("31004"))));
		assertEquals("[]", baby().getAsJsonObject("zans").get("31004").toString());
	}

	@Test
	public void aPictureOpensOneViewerAndTheFooterJoins() {
		// A show seen before and closed opens no viewer of its own.
		open("1").finish();
		host.run(300);
		// After a first screen for the same show is opened and closed, a picture in the new screen
		// must open exactly one viewer. This holds when finishing the viewer leaves this show on
		// top.
		Activity show = open("1");
		row(show, 1).findViewById(R.id.baby_img).performClick();
		Activity viewer = host.run(1000);
		assertTrue(viewer instanceof UniversalViewerActivity);
		// The viewer receives three picture urls in its "urls" extra.
		assertEquals(3, viewer.getIntent().getStringArrayListExtra("urls").size());
		viewer.finish();
		assertSame(show, host.run(300));

		// The footer's join image opens the photo chooser with the show's id in "show_id".
		show.findViewById(R.id.foot_show_img).performClick();
		Activity chooser = host.run(1000);
		assertTrue(chooser instanceof RecordChooseNormalPhotoActivity);
		assertEquals("1", chooser.getIntent().getStringExtra("show_id"));
	}

	@Test
	public void oneWhoTookPartSharesAndAFailedShareIsNotReported() {
		// The app's own request queue, which the root screen starts.
		EduApplication.getInstance().getSpiceManager().start(Host.app());
		// As user 102, who has an entry in show 1; it is listed as "小明爸爸", ranked first.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-102");
		Activity show = open("1");
		assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("小明爸爸", "第1名")));
		show.findViewById(R.id.foot_vote_img).performClick();
		PopupWindow share = shadowOf(Host.app()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.qq_btn).performClick();
		// The stand-in's QQ share fails (no client app, no network), so no share is reported.
		host.run(1000);
		// The server's shares list stays empty after the QQ share.
		assertEquals("[]", baby().getAsJsonArray("shares").toString());
	}
}
