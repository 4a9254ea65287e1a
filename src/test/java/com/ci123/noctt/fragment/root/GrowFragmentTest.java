/*
 * Exercises the root screen's Grow tab, a feed of records, end to end against the stub server
 * through a RecordHost. It covers header and paging, the offline copy after a reopen, likes and
 * replies from the feed and the record display, and deleting and logging out. It also adds photo,
 * video and imported-photo records. Tests log in by cookie, open the tab with open, and read the
 * feed through records, which unwraps the list's adapter to reach RecordModel items. reopen
 * finishes the root and clears the record cache so a fresh tab must rebuild its feed. Static state
 * outlives a test, so after each one the host is closed and the import helper, the record cache
 * and the stub store are cleared.
 */
package com.ci123.noctt.fragment.root;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.education.BindEduClassActivity;
import com.ci123.noctt.activity.record.RecordAddWithPhotoActivity;
import com.ci123.noctt.activity.record.RecordChooseImportPhotoActivity;
import com.ci123.noctt.activity.record.RecordChooseNormalPhotoActivity;
import com.ci123.noctt.activity.record.RecordHost;
import com.ci123.noctt.adapter.GrowRecordAdapter;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.util.upload.ImportHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import stubhost.Host;
import stubhost.Photos;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubhost.Host.find;

@RunWith(RobolectricTestRunner.class)
public class GrowFragmentTest {
	static {
		// Started at class load so the server answers from the first test on.
		StubServer.start();
	}

	/**
	 * Used like Host here (start, run, top, texts), and closed after each test.
	 */
	private final RecordHost host = new RecordHost();

	@After
	public void reset() {
		// Each of these outlives one test: the host's screens are closed, the import helper and
		// record cache are emptied, and the stub data goes back to its seed.
		host.close();
		ImportHelper.setmImportHelper(null);
		RecordModel.clearCache();
		StubServer.start().store().reset();
	}

	/** The Grow tab of the root screen. */
	private Activity open() {
		RootActivity root = (RootActivity) host.start(new Intent(Host.app(), RootActivity.class));
		// Index 3 selects the Grow tab; more than one list child is needed because child 0 is the
		// header, so a second child means a record row is laid out; the wait's result is used as
		// the root screen.
		root.tabClicked(3);
		return Wait.until(host, () -> list(root) != null && list(root).getChildCount() > 1);
	}

	/** The Grow tab opened anew after the root closed, with the app's record cache cleared. */
	private Activity reopen(Activity root) {
		root.finish();
		// The short run lets the finished root go away before the cache is cleared.
		host.run(200);
		// Clearing the in-memory cache makes the new tab rebuild its rows from what the app stored
		// or from the server.
		RecordModel.clearCache();
		return open();
	}

	private static ListView list(Activity a) {
		return a.findViewById(R.id.record_list_view);
	}

	/** The records the feed shows, newest first. */
	private static List<RecordModel> records(Activity a) {
		// The list's adapter is a HeaderViewListAdapter because of the header and footer;
		// unwrapping it gives only records, so index 0 is the newest record, not the header.
		GrowRecordAdapter adapter = (GrowRecordAdapter) ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter();
		List<RecordModel> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) out.add(adapter.getItem(i));
		return out;
	}

	/** Clicks the view showing the text inside the root view. */
	private static void click(View root, String text) {
		View v = find(root, text);
		// A missing text fails with its name rather than a null pointer.
		assertTrue("no " + text, v != null);
		v.performClick();
	}

	private static View dialog() {
		// The latest dialog's decor view holds its buttons, so click can find them by text.
		Dialog d = ShadowDialog.getLatestDialog();
		return d.getWindow().getDecorView();
	}

	public static JsonArray feeds() {
		// The stub's stored feeds; the tests take the last entry as the newest one added.
		return StubServer.start().store().db().getAsJsonObject("record").getAsJsonArray("feeds");
	}

	/** The logged-in user's header (the branch and lessons of a jim002 school account) and the newest records show; more come on a pull at the bottom; offline the stored ones show. */
	@Test
	public void feedShowsHeaderAndRecordsPageByPageAndKeepsThemOffline() {
		// Seed user 103 is the school account whose header shows branch and lesson figures.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-103");
		Activity root = open();
		Wait.until(host, () -> host.texts().contains("李小华家长"));
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("我", "退出", "李小华家长", "吉姆的工场江宁中心", "8", "13")));
		assertEquals("0", ((TextView) root.findViewById(R.id.consume_lesson_txt)).getText().toString());
		// Loading the feed stores the current baby id in MConstant.RECENT_BABY_ID.
		assertEquals("9001", MConstant.RECENT_BABY_ID);
		List<RecordModel> first = records(root);
		// The first page holds six records, and liker names come joined by commas.
		assertEquals(6, first.size());
		assertEquals("第一次搭积木", first.get(0).desc);
		assertEquals("爸爸,奶奶", first.get(0).zan);

		ListView list = list(root);
		// The list is moved to its end, then the swipe layout, the list's parent, is dragged 200
		// pixels up from y 900 to y 700 to ask for the next page.
		list.setSelection(list.getCount() - 1);
		host.run(200);
		View swipe = (View) list.getParent();
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 900, 0));
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 10, 700, 0));
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 10, 700, 0));
		// The second page adds two records, for eight.
		Wait.until(host, () -> records(root).size() == 8);
		List<RecordModel> all = records(root);
		assertEquals(8, all.size());
		assertEquals("圣诞节的雪人", all.get(7).desc);
		assertEquals("2024年", all.get(7).newyear);

		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected Wi-Fi network, rather than no network at all, is what the reopened tab
		// sees.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
		Activity offline = reopen(root);
		assertEquals("没有网络连接，请检查您网络", ShadowToast.getTextOfLatestToast());
		// After the toast, the stored rows still fill the feed.
		assertEquals("第一次搭积木", records(offline).get(0).desc);
	}

	/** A pull at the bottom that the server does not answer with records (a login gone) ends its spinner, so the next pull is taken. */
	@Test
	public void unansweredPullEndsItsSpinner() {
		// A cookie for no seeded user makes the feed request come back with the log-in message
		// instead of records.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=gone");
		RootActivity root = (RootActivity) host.start(new Intent(Host.app(), RootActivity.class));
		root.tabClicked(3);
		// Running pending transactions attaches the tab at once so its list exists for the touch
		// events.
		root.getSupportFragmentManager().executePendingTransactions();
		Wait.until(host, () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// The toast record is cleared so the next wait can pass only on the toast the pull itself
		// brings.
		ShadowToast.reset();
		View swipe = (View) list(root).getParent();
		// The same 200-pixel upward drag used for paging goes to the swipe layout, here with no
		// selection set first.
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 900, 0));
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 10, 700, 0));
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 10, 700, 0));
		Wait.until(host, () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// The load-more view sits in the list's footer; GONE means the pull's spinner ended.
		Wait.until(host, () -> list(root).findViewById(R.id.loading_more_view) != null
				&& list(root).findViewById(R.id.loading_more_view).getVisibility() == View.GONE);
		assertEquals(View.GONE, list(root).findViewById(R.id.loading_more_view).getVisibility());
	}

	/** The header opens the profile, whose log-out leaves no screen behind; a like and a reply given in the feed reach the server and show on the record. */
	@Test
	public void headerOpensProfileAndLikeAndReplyShowInTheFeed() {
		Activity root = open();
		// Child 1 is the first record's row; its operate button opens a popup window whose like
		// entry is clicked.
		list(root).getChildAt(1).findViewById(R.id.operate_img).performClick();
		shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.zan_layout).performClick();
		Wait.until(host, () -> "1".equals(records(root).get(0).zan_has));
		// The liker list gains the viewer's own label and zan_has turns to "1".
		assertEquals("爸爸,奶奶,我", records(root).get(0).zan);
		assertEquals("1", records(root).get(0).zan_has);

		list(root).getChildAt(1).findViewById(R.id.operate_img).performClick();
		shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.reply_layout).performClick();
		// Reply from the popup opens the root's reply bar rather than a new screen.
		assertEquals(View.VISIBLE, root.findViewById(R.id.reply_layout).getVisibility());
		((EditText) root.findViewById(R.id.reply_edt)).setText("加油");
		root.findViewById(R.id.reply_confirm_txt).performClick();
		// The comment count goes from 1 to 2, and the new reply sits at index 1.
		Wait.until(host, () -> "2".equals(records(root).get(0).comment_num));
		assertEquals("2", records(root).get(0).comment_num);
		assertEquals("加油", records(root).get(0).comment.get(1).content);
		// The server's copy of the record must agree: three likes and the reply second among its
		// comments.
		JsonObject feed = feedOf(records(root).get(0).feedid);
		assertEquals(3, feed.getAsJsonArray("zans").size());
		assertEquals("加油", feed.getAsJsonArray("comments").get(1).getAsJsonObject().get("content").getAsString());

		root.findViewById(R.id.info_layout).performClick();
		Activity profile = Wait.until(host, () -> host.top() instanceof com.ci123.noctt.activity.user.ModifyDataActivity);
		assertTrue(profile instanceof com.ci123.noctt.activity.user.ModifyDataActivity);
		// Log-out from the profile closes the root too: back from the class binding leaves the app.
		profile.findViewById(R.id.logout_btn).performClick();
		// Back is pressed on the class binding screen; after a short run no screen is left.
		Wait.until(host, () -> host.top() instanceof com.ci123.noctt.activity.education.BindEduClassActivity).onBackPressed();
		host.run(300);
		assertNull(host.top());
	}

	/** A like is the liker's own: another user sees the record not liked, with that like counted. */
	@Test
	public void likeByOneUserCountsButIsNotAnothers() {
		// Seed user 101 likes the first record.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		Activity root = open();
		list(root).getChildAt(1).findViewById(R.id.operate_img).performClick();
		shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.zan_layout).performClick();
		Wait.until(host, () -> "1".equals(records(root).get(0).zan_has));
		// The cookie is switched to user 102 before the reopen so the new tab fetches as that
		// user.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-102");
		Activity other = reopen(root);
		// The feed shows the app's stored rows (liked by 101) until the server's answer for 102 is bound to the row.
		Wait.until(host, () -> ((TextView) list(other).getChildAt(1).findViewById(R.id.zan_name_txt)).getText().toString().endsWith("妈妈"));
		list(other).getChildAt(1).findViewById(R.id.operate_img).performClick();
		View popup = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
		// The popup offers "赞", the not-yet-liked label, to user 102, while the count stays 3 with
		// the third liker shown as 妈妈.
		assertEquals("赞", ((TextView) popup.findViewById(R.id.zan_txt)).getText().toString());
		assertEquals("3", records(other).get(0).zan_num);
		assertEquals("爸爸,奶奶,妈妈", records(other).get(0).zan);
	}

	/** A reply given on a record's display counts once there and in the feed. */
	@Test
	public void replyOnTheDisplayCountsOnceThereAndInTheFeed() {
		Activity root = open();
		GridView pics = list(root).getChildAt(1).findViewById(R.id.pic_grid_view);
		// Tapping the first picture in the first record's grid opens the record display.
		pics.performItemClick(pics.getChildAt(0), 0, 0);
		Activity display = Wait.until(host, () -> host.top() instanceof com.ci123.noctt.activity.record.RecordDisplayActivity);
		display.findViewById(R.id.reply_txt).performClick();
		Activity reply = Wait.until(host, () -> host.top() instanceof com.ci123.noctt.activity.record.RecordReplyActivity);
		((EditText) reply.findViewById(R.id.desc_edt)).setText("好厉害");
		reply.findViewById(R.id.right_txt).performClick();
		// Sending the reply returns to the display, whose count now shows 2.
		Wait.until(host, () -> host.top() == display && "2".equals(((android.widget.TextView) display.findViewById(R.id.reply_count_txt)).getText().toString()));
		assertEquals("2", ((android.widget.TextView) display.findViewById(R.id.reply_count_txt)).getText().toString());
		display.finish();
		// Back in the feed the record reads 2, not 3: the reply is counted once across both
		// screens.
		Wait.until(host, () -> host.top() == root && "2".equals(records(root).get(0).comment_num));
		assertEquals("2", records(root).get(0).comment_num);
	}

	/** A record deleted in the feed leaves the feed and the server. */
	@Test
	public void deletedRecordLeavesFeedAndServer() {
		Activity root = open();
		// The first record's delete asks in a dialog, and its "删除" button confirms.
		list(root).getChildAt(1).findViewById(R.id.record_delete_txt).performClick();
		click(dialog(), "删除");
		Wait.until(host, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && records(root).size() == 5);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Later records each move up one place, so what was third is now at index 1.
		assertEquals("今天去了动物园", records(root).get(1).desc);
		assertEquals(5, records(root).size());
		// The server no longer holds feed 1008, the record just deleted.
		assertNull(feedOf("1008"));
	}

	private static JsonObject feedOf(String feedid) {
		// Linear search over the stored feeds: the first entry with that feedid is returned, null
		// if none matches.
		for (int i = 0; i < feeds().size(); i++) {
			if (feeds().get(i).getAsJsonObject().get("feedid").getAsString().equals(feedid)) return feeds().get(i).getAsJsonObject();
		}
		return null;
	}

	/** "退出" asks, then clears the cookies and opens the class binding. */
	@Test
	public void logoutClearsCookiesAndOpensClassBinding() {
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		Activity root = open();
		// The header's right button asks in a dialog before logging out.
		root.findViewById(R.id.right_txt).performClick();
		click(dialog(), "退出");
		Wait.until(host, () -> host.top() instanceof BindEduClassActivity);
		assertTrue(host.top() instanceof BindEduClassActivity);
		// Logging out removes the cookie set for the app's host.
		assertNull(CookieManager.getInstance().getCookie(MConstant.HOST));
	}

	/** A photo record that 奶奶 adds from the feed's button shows at once as being sent, then as the server's record; the feed, opened again, names her. */
	@Test
	public void photoRecordAddedFromTheFeedShowsThere() throws Exception {
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-103");
		// Photos sets up a picture store holding one red 40 by 30 image in Camera for the picker
		// to show.
		Photos.install();
		Photos.add("Camera", "a.png", 40, 30, Color.RED);
		Activity root = open();
		root.findViewById(R.id.fab_btn).performClick();
		click(dialog(), "照片");
		// More than one grid child means the photo's tile is laid out; the tile at index 1 is the
		// one selected.
		Activity picker = Wait.until(host, () -> host.top() instanceof RecordChooseNormalPhotoActivity
				&& ((GridView) host.top().findViewById(R.id.photo_grid_view)).getChildCount() > 1);
		assertTrue(picker instanceof RecordChooseNormalPhotoActivity);
		((GridView) picker.findViewById(R.id.photo_grid_view)).getChildAt(1).findViewById(R.id.select_img).performClick();
		picker.findViewById(R.id.confirm_txt).performClick();
		Activity form = Wait.until(host, () -> host.top() instanceof RecordAddWithPhotoActivity);
		assertTrue(form instanceof RecordAddWithPhotoActivity);
		((EditText) form.findViewById(R.id.content_edt)).setText("在公园");
		form.findViewById(R.id.right_txt).performClick();
		// Nine feeds are the eight seeded plus this one; the wait ends only when the feed's first
		// row carries the server's new feedid, so the sending row has been replaced.
		Wait.until(host, () -> host.top() == root && feeds().size() == 9 && records(root).get(0).feedid.equals(feeds().get(8).getAsJsonObject().get("feedid").getAsString()));
		assertEquals(root, host.top());
		RecordModel added = records(root).get(0);
		assertEquals("在公园", added.desc);
		// Type "1" is the photo record, with one original picture.
		assertEquals("1", added.type);
		assertEquals(feeds().get(feeds().size() - 1).getAsJsonObject().get("feedid").getAsString(), added.feedid);
		assertEquals(1, added.pics_o.size());
		Activity again = reopen(root);
		// After a reopen the record comes from the server with the adder's relation name.
		Wait.until(host, () -> "奶奶".equals(records(again).get(0).rel_name));
		assertEquals("奶奶", records(again).get(0).rel_name);
	}

	/** A video chosen from the feed's button goes with its text to the server and shows in the feed as a video record. */
	@Test
	public void videoRecordAddedFromTheFeedShowsThere() throws Exception {
		// A small video file is written under the camera folder of external storage; its bytes do
		// not matter.
		java.io.File video = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/ride.mp4");
		video.getParentFile().mkdirs();
		java.nio.file.Files.write(video.toPath(), new byte[] {1, 2, 3});
		Activity root = open();
		root.findViewById(R.id.fab_btn).performClick();
		click(dialog(), "视频");
		Intent choose = shadowOf(root).getNextStartedActivityForResult().intent;
		assertEquals("video/*", choose.getType());
		shadowOf(root).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(video)));
		Activity form = Wait.until(host, () -> host.top() instanceof com.ci123.noctt.activity.record.RecordAddWithVideoActivity);
		assertTrue(form instanceof com.ci123.noctt.activity.record.RecordAddWithVideoActivity);
		((EditText) form.findViewById(R.id.content_edt)).setText("骑车");
		form.findViewById(R.id.right_txt).performClick();
		Wait.until(host, () -> host.top() == root && feeds().size() == 9 && records(root).get(0).feedid.equals(feeds().get(8).getAsJsonObject().get("feedid").getAsString()));
		assertEquals(root, host.top());
		RecordModel added = records(root).get(0);
		assertEquals("骑车", added.desc);
		// Type "2" marks a video record.
		assertEquals("2", added.type);
		assertEquals(feeds().get(feeds().size() - 1).getAsJsonObject().get("feedid").getAsString(), added.feedid);
	}

	/** Photos imported from the feed's button are each uploaded through the queue and show as import records. */
	@Test
	public void importedPhotosAreUploadedAndShow() throws Exception {
		Photos.install();
		Photos.add("Camera", "a.png", 40, 30, Color.RED);
		// Two pictures are added, so the import makes two uploads.
		Photos.add("Camera", "b.png", 40, 30, Color.GREEN);
		Activity root = open();
		root.findViewById(R.id.fab_btn).performClick();
		click(dialog(), "导入照片");
		Activity picker = Wait.until(host, () -> host.top() instanceof RecordChooseImportPhotoActivity && find(host.top().getWindow().getDecorView(), "全选") != null);
		assertTrue(picker instanceof RecordChooseImportPhotoActivity);
		// "全选" selects every photo before confirming.
		click(picker.getWindow().getDecorView(), "全选");
		picker.findViewById(R.id.confirm_txt).performClick();
		// Ten feeds are the eight seeded plus two imports; the wait also needs the newest record
		// to have type "4" and the import queue to be empty.
		Wait.until(host, () -> host.top() == root && feeds().size() == 10 && "4".equals(records(root).get(0).type) && !ImportHelper.getmImportHelper().hasUnfinishTask());
		assertEquals(root, host.top());
		assertEquals(10, feeds().size());
		assertEquals("4", feeds().get(9).getAsJsonObject().get("type").getAsString());
		assertEquals("4", records(root).get(0).type);
		assertTrue(!ImportHelper.getmImportHelper().hasUnfinishTask());
	}
}
