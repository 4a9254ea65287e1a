/*
 * Tests the record display screen, opened either directly with a record built as the feed passes
 * it, or from the Grow tab's feed in RootActivity. The tests like, reply and edit the text, then
 * check both the screen and the record StubServer keeps at feed index 7. They check that a like
 * survives a reply or a back press in the feed row, that the detail and all-pictures screens work,
 * and that save and share act from the operate menu. A final test checks that a like the server
 * refuses is undone. Most steps click a view and then wait for a screen or a stored value.
 */
package com.ci123.noctt.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.util.upload.ImportHelper;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubhost.Host.find;

@RunWith(RobolectricTestRunner.class)
public class RecordDisplayActivityTest {
	static {
		StubServer.start();
	}

	private final RecordHost host = new RecordHost();

	@After
	public void resetStore() {
		host.close();
		// The import helper and the model cache are cleared along with the screens, so no record
		// or helper from one test reaches the next.
		ImportHelper.setmImportHelper(null);
		RecordModel.clearCache();
		StubServer.start().store().reset();
	}

	/** Record 1008 of the seed as the feed hands it to the display (its second picture tapped). */
	private Activity open() {
		// The fields are set as the feed passes them: three originals, three 360×360 thumbnails, 2
		// likes by two names and 1 reply.
		RecordModel record = new RecordModel();
		record.feedid = "1008";
		record.type = "1";
		record.dated = "2025-03-08";
		record.bstate = "3岁9个月";
		record.desc = "第一次搭积木";
		String img = StubServer.start().baseUrl() + "record/img/";
		record.pics_o.addAll(Arrays.asList(img + "p5.jpg", img + "p6.jpg", img + "p7.jpg"));
		record.pics.addAll(Arrays.asList(img + "p5_a_360x360.jpg", img + "p6_a_360x360.jpg", img + "p7_a_360x360.jpg"));
		record.zan = "爸爸,奶奶";
		record.zan_num = "2";
		record.comment_num = "1";
		// Position 1 opens the second picture, so the position text reads 2/3, which is what the
		// wait looks for.
		Intent intent = new Intent(Host.app(), RecordDisplayActivity.class).putExtra("position", 1).putExtra("record", record);
		host.start(intent);
		return Wait.until(host, () -> host.texts().contains("2/3"));
	}

	/** Record 1008 as the stand-in keeps it. */
	private static JsonObject storedFeed() {
		// Index 7 of the stored feeds is record 1008. Reading under the store's lock keeps the
		// read from overlapping a write by the server.
		synchronized (StubServer.start().store()) {
			return StubServer.start().store().db().getAsJsonObject("record").getAsJsonArray("feeds").get(7).getAsJsonObject();
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Like, reply and a new text go to the server, and the display counts and shows them. */
	@Test
	public void likeReplyAndNewTextReachTheServerAndShow() {
		Activity display = open();
		assertTrue(host.texts().containsAll(Arrays.asList("2/3", "第一次搭积木", "赞", "2", "1")));

		display.findViewById(R.id.zan_txt).performClick();
		// The stored likes go from 2 to 3, and the button text and count change with them.
		Wait.until(host, () -> storedFeed().getAsJsonArray("zans").size() == 3);
		assertEquals("已赞", text(display, R.id.zan_txt));
		assertEquals("3", text(display, R.id.zan_count_txt));

		display.findViewById(R.id.reply_txt).performClick();
		Activity reply = Wait.until(host, () -> host.top() instanceof RecordReplyActivity);
		assertTrue(reply instanceof RecordReplyActivity);
		((EditText) reply.findViewById(R.id.desc_edt)).setText("好厉害");
		reply.findViewById(R.id.right_txt).performClick();
		// The reply count on the display goes from 1 to 2 once the reply screen has closed.
		Wait.until(host, () -> host.top() == display && "2".equals(text(display, R.id.reply_count_txt)));
		assertSame(display, host.top());
		assertEquals("2", text(display, R.id.reply_count_txt));

		display.findViewById(R.id.desc_txt).performClick();
		Activity modify = Wait.until(host, () -> host.top() instanceof RecordModifyDescActivity);
		assertTrue(modify instanceof RecordModifyDescActivity);
		((EditText) modify.findViewById(R.id.desc_edt)).setText("搭了一座塔");
		modify.findViewById(R.id.right_txt).performClick();
		// Both the display text and the stored desc must change before the checks run.
		Wait.until(host, () -> host.top() == display && "搭了一座塔".equals(text(display, R.id.desc_txt)) && "搭了一座塔".equals(storedFeed().get("desc").getAsString()));
		assertSame(display, host.top());
		assertEquals("搭了一座塔", text(display, R.id.desc_txt));

		JsonObject feed = storedFeed();
		assertEquals("搭了一座塔", feed.get("desc").getAsString());
		// The new like and reply are appended: the like at index 2 after the two existing likes,
		// the reply at index 1 after the one existing reply.
		assertEquals("妈妈", feed.getAsJsonArray("zans").get(2).getAsJsonObject().get("name").getAsString());
		assertEquals("好厉害", feed.getAsJsonArray("comments").get(1).getAsJsonObject().get("content").getAsString());
	}

	/** A like then a reply on one visit of a record opened from the Grow feed: the feed row keeps the like. */
	@Test
	public void likeThenReplyOnOneVisitKeepsTheLikeInTheFeed() {
		RootActivity root = (RootActivity) host.start(new Intent(Host.app(), RootActivity.class));
		ListView feed = feed(root);
		Activity display = fromFeed(feed);
		display.findViewById(R.id.zan_txt).performClick();
		// The wait also needs the feed row's own record to show the like, not only the display.
		Wait.until(host, () -> "已赞".equals(text(display, R.id.zan_txt)) && feedRecord(feed).zan_has.equals("1"));
		display.findViewById(R.id.reply_txt).performClick();
		Activity reply = Wait.until(host, () -> host.top() instanceof RecordReplyActivity);
		((EditText) reply.findViewById(R.id.desc_edt)).setText("好厉害");
		reply.findViewById(R.id.right_txt).performClick();
		Wait.until(host, () -> host.top() == display && "2".equals(text(display, R.id.reply_count_txt)));
		display.finish();
		// The feed row is checked only after the display closes and root is on top again.
		Wait.until(host, () -> host.top() == root && "2".equals(feedRecord(feed).comment_num));
		assertEquals("2", feedRecord(feed).comment_num);
		assertEquals("1", feedRecord(feed).zan_has);
		assertEquals("3", feedRecord(feed).zan_num);
		// The name list gains 我 after the two existing names, and the count goes from 2 to 3.
		assertEquals("爸爸,奶奶,我", feedRecord(feed).zan);
	}

	/** A like on a record opened from the Grow feed, then back: the feed row counts the like once. */
	@Test
	public void likeThenBackCountsTheLikeOnceInTheFeed() {
		RootActivity root = (RootActivity) host.start(new Intent(Host.app(), RootActivity.class));
		ListView feed = feed(root);
		Activity display = fromFeed(feed);
		display.findViewById(R.id.zan_txt).performClick();
		Wait.until(host, () -> "1".equals(feedRecord(feed).zan_has));
		display.onBackPressed();
		Wait.until(host, () -> host.top() == root);
		// One like then a back press must give 3, not 4: the 2 existing likes plus this one.
		assertEquals("3", feedRecord(feed).zan_num);
		assertEquals("爸爸,奶奶,我", feedRecord(feed).zan);
	}

	/** The Grow tab's feed, once it lists records. */
	private ListView feed(RootActivity root) {
		root.tabClicked(3);
		// The list view exists only once the Grow tab is built, and more than one child means a
		// record row follows the header.
		Wait.until(host, () -> root.findViewById(R.id.record_list_view) != null && ((ListView) root.findViewById(R.id.record_list_view)).getChildCount() > 1);
		return root.findViewById(R.id.record_list_view);
	}

	/** The display of the feed's first record, opened by its first picture. */
	private Activity fromFeed(ListView feed) {
		// Child 1 is the first record row after the header at 0; its first picture opens the
		// display.
		GridView pics = feed.getChildAt(1).findViewById(R.id.pic_grid_view);
		pics.performItemClick(pics.getChildAt(0), 0, 0);
		return Wait.until(host, () -> host.top() instanceof RecordDisplayActivity);
	}

	/** The record of the feed's first row (the list's header comes before it). */
	private static RecordModel feedRecord(ListView feed) {
		// Position 1 skips the header, matching the row fromFeed opens.
		return (RecordModel) feed.getItemAtPosition(1);
	}

	/** The counts open the detail, which shows the likers' avatars and the replies the server has. */
	@Test
	public void detailShowsLikesAndReplies() {
		Activity display = open();
		display.findViewById(R.id.count_layout).performClick();
		Activity detail = Wait.until(host, () -> host.top() instanceof RecordDetailActivity && host.texts().contains("搭得真高！")
				&& ((ViewGroup) host.top().findViewById(R.id.zan_avatar_layout)).getChildCount() == 2);
		assertTrue(detail instanceof RecordDetailActivity);
		assertTrue(host.texts().containsAll(Arrays.asList("详情", "第一次搭积木", "2025-03-08", "3岁9个月", "爸爸", "搭得真高！")));
		// Two avatars, one for each of the record's two likes.
		assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.zan_avatar_layout)).getChildCount());
	}

	/** All pictures: in edit mode a chosen picture is deleted on the server and leaves the display too. */
	@Test
	public void pictureDeletedAmongAllPicturesLeavesServerAndDisplay() {
		Activity display = open();
		display.findViewById(R.id.operate_img).performClick();
		// The operate menu is a popup window, so the all-pictures entry is found in the latest
		// popup.
		shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.all_layout).performClick();
		Activity all = Wait.until(host, () -> host.top() instanceof RecordViewAllActivity);
		assertTrue(all instanceof RecordViewAllActivity);
		all.findViewById(R.id.right_img).performClick();
		// right_img opens a second popup, whose modify entry turns on edit mode.
		shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.modify_layout).performClick();
		assertTrue(host.texts().contains("编辑模式"));
		GridView grid = all.findViewById(R.id.photo_grid_view);
		// A tap before the record's detail has come shows 获取数据失败 and selects nothing: tap until one takes.
		Wait.until(host, () -> {
			int toasts = ShadowToast.shownToastCount();
			// The tap is repeated on every poll, so the wait itself does the retrying.
			grid.performItemClick(grid.getChildAt(0), 0, 0);
			return ShadowToast.shownToastCount() == toasts;
		});
		all.findViewById(R.id.delete_txt).performClick();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
		// With one of the three pictures deleted, the display's position becomes 1/2.
		Wait.until(host, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && "1/2".equals(text(display, R.id.position_txt)));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1/2", text(display, R.id.position_txt));
		JsonObject feed = storedFeed();
		assertEquals(2, feed.getAsJsonArray("pics").size());
		// Two pictures remain on the server, and the first of them now has id i7.
		assertEquals("i7", feed.getAsJsonArray("pics").get(0).getAsJsonObject().get("id").getAsString());
	}

	/** "保存图片" downloads the picture shown into Download/. */
	@Test
	public void savedPictureIsDownloaded() {
		Activity display = open();
		display.findViewById(R.id.operate_img).performClick();
		shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.save_layout).performClick();
		// String.valueOf turns a missing toast into "null", so the check fails quietly instead of
		// throwing before a toast is shown.
		Wait.until(host, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片保存成功，在"));
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("图片保存成功，在"));
		// The rest of the toast after the prefix is the saved file's path, and that file must not
		// be empty.
		assertTrue(new java.io.File(toast.substring("图片保存成功，在".length())).length() > 0);
	}

	/** "分享" opens the share choices over the screen. */
	@Test
	public void shareOpensTheShareChoices() {
		Activity display = open();
		display.findViewById(R.id.operate_img).performClick();
		shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.share_layout).performClick();
		// host.run(300) lets the share popup appear before the latest popup is read.
		host.run(300);
		android.widget.PopupWindow share = shadowOf(Host.app()).getLatestPopupWindow();
		assertTrue(share instanceof com.ci123.noctt.view.popup.SharePopupWindow && share.isShowing());
		assertTrue(share.getContentView().findViewById(R.id.wechat_btn).isShown());
	}

	private static void click(View v, String text) {
		View found = find(v, text);
		// The message names the text that was not found.
		assertTrue("no " + text, found != null);
		found.performClick();
	}

	/** A like the server refuses is taken back on the display and in the record it hands on. */
	@Test
	public void refusedLikeIsTakenBack() {
		// Record 1008 is removed from the store before the screen opens, so the like request finds
		// no such record.
		StubServer.start().store().db().getAsJsonObject("record").getAsJsonArray("feeds").remove(7);
		Activity display = open();
		display.findViewById(R.id.zan_txt).performClick();
		Wait.until(host, () -> "赞".equals(text(display, R.id.zan_txt)));
		assertEquals("赞", text(display, R.id.zan_txt));
		assertEquals("2", text(display, R.id.zan_count_txt));
		display.findViewById(R.id.reply_txt).performClick();
		RecordModel handed = (RecordModel) Wait.until(host, () -> host.top() instanceof RecordReplyActivity).getIntent().getSerializableExtra("record");
		// The record handed to the reply screen must have the like undone as well: no like from
		// this user, 2 likes, and the two original names.
		assertEquals("0", handed.zan_has);
		assertEquals("2", handed.zan_num);
		assertEquals("爸爸,奶奶", handed.zan);
	}
}
