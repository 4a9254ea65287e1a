/*
 * Tests a circle topic's detail screen against the stub server. It covers the topic's texts and
 * pictures, replies in both orders with pull-up paging, and quoting replies that show before the
 * server answers. It also checks that a reply to a topic deleted meanwhile is taken away again,
 * and that the author can delete the topic from the circle tab. The helpers read reply rows
 * through the adapter and skip the header row, so counts and indexes cover replies only. The store
 * is reset after each test.
 */
package com.ci123.noctt.activity.circle;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.fragment.root.CircleFragmentTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubhost.Host.find;

@RunWith(RobolectricTestRunner.class)
public class CircleDetailActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/** A topic as the publish notification opens it, logged in as its author. */
	private Activity open(String topicId) {
		// User 101 is the topic's author.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		host.start(new Intent(Host.app(), CircleDetailActivity.class).putExtra("topic_id", topicId));
		// Waits until at least one reply row exists, so the first page has loaded.
		return Wait.until(host, () -> replies(host.top().findViewById(R.id.reply_list_view)) > 0);
	}

	/** The text of a reply row's view (row 0 is the topic header). */
	private static String reply(ListView list, int i, int id) {
		View v = list.getAdapter().getView(i + 1, null, list).findViewById(id);
		// Returns null for a hidden view, so a test can tell a missing quote from an empty one.
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
	}

	private static int replies(ListView list) {
		// The list's count minus its header and footer views; for example, 5 replies with one
		// header and one footer give a count of 7.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void topicShowsPicturesAndRepliesInBothOrdersAndLoadsMore() {
		Activity detail = open("2");
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("周末去哪儿玩", "求推荐适合四岁孩子的地方。", "王小明", "7")));
		ListView list = detail.findViewById(R.id.reply_list_view);
		// The first page holds 5 replies in floor order, and reply 2 quotes floor 1.
		assertEquals(5, replies(list));
		assertEquals("1楼", reply(list, 0, R.id.floor_txt));
		assertEquals("回复 1楼 王小红：", reply(list, 2, R.id.quote_reply_title_txt));
		assertEquals("玩具博物馆不错", reply(list, 2, R.id.quote_reply_content_txt));

		// Scrolls to the last row, then drags upward on the swipe layout from y 400 to y 200 to
		// pull up the next page, which brings the total to 7.
		list.setSelection(list.getCount() - 1);
		host.run(200);
		View swipe = detail.findViewById(R.id.swipe_layout);
		long t = android.os.SystemClock.uptimeMillis();
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, 200, 0));
		swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 200, 0));
		Wait.until(host, () -> replies(list) == 7);
		assertEquals(7, replies(list));

		// Switching to newest first reloads the first page: five replies, starting with floor 7.
		detail.findViewById(R.id.new_img).performClick();
		Wait.until(host, () -> replies(list) > 0 && "7楼".equals(reply(list, 0, R.id.floor_txt)));
		assertEquals("7楼", reply(list, 0, R.id.floor_txt));
		assertEquals(5, replies(list));

		LinearLayout pics = detail.findViewById(R.id.pic_layout);
		assertEquals(2, pics.getChildCount());
		// The second of the two pictures opens the viewer at "2/2".
		pics.getChildAt(1).performClick();
		Activity viewer = Wait.until(host, () -> host.top() instanceof UniversalViewerActivity);
		assertTrue(viewer instanceof UniversalViewerActivity);
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.position_txt)).getText().toString());
	}

	@Test
	public void quotingReplyShowsAtOnceAfterTheQuotedOneAndReachesTheServer() {
		Activity detail = open("2");
		ListView list = detail.findViewById(R.id.reply_list_view);
		// Tapping reply on the first reply fills the box with a head naming its author.
		list.getAdapter().getView(1, null, list).findViewById(R.id.reply_txt).performClick();
		EditText edit = detail.findViewById(R.id.reply_edt);
		assertEquals("回复王小红：", edit.getText().toString());
		edit.append("去过，很好玩");
		// The new reply shows at once right after the quoted reply, with the quote's title, and
		// the input box is cleared.
		detail.findViewById(R.id.reply_publish_txt).performClick();
		assertEquals("去过，很好玩", reply(list, 1, R.id.content_txt));
		assertEquals("回复 1楼 王小红：", reply(list, 1, R.id.quote_reply_title_txt));
		assertEquals("王小明", reply(list, 1, R.id.name_txt));
		assertEquals("", edit.getText().toString());
		Wait.until(host, () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

		JsonArray stored = StubServer.start().store().db().getAsJsonObject("circle").getAsJsonArray("topics")
				.get(1).getAsJsonObject().getAsJsonArray("replys");
		// The server keeps the text without the leading head and stores the quoted floor "1" in
		// "quote".
		JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
		assertEquals("去过，很好玩", last.get("content").getAsString());
		assertEquals("1", last.get("quote").getAsString());

		// A head typed again inside the text stays: only the leading one is the quote.
		int sent = stored.size();
		list.getAdapter().getView(1, null, list).findViewById(R.id.reply_txt).performClick();
		edit.append("我也想回复王小红：去过");
		detail.findViewById(R.id.reply_publish_txt).performClick();
		assertEquals("我也想回复王小红：去过", reply(list, 1, R.id.content_txt));
		Wait.until(host, () -> storedReplies().size() > sent);
		assertEquals("我也想回复王小红：去过", storedReplies().get(sent).getAsJsonObject().get("content").getAsString());
	}

	@Test
	public void replyToATopicDeletedMeanwhileIsTakenAwayAgain() {
		Activity detail = open("2");
		ListView list = detail.findViewById(R.id.reply_list_view);
		int shown = replies(list);
		// Removing the topic from the store makes the server refuse the reply that follows.
		StubServer.start().store().db().getAsJsonObject("circle").getAsJsonArray("topics").remove(1);
		((EditText) detail.findViewById(R.id.reply_edt)).append("去过，很好玩");
		detail.findViewById(R.id.reply_publish_txt).performClick();
		// The reply is added at once. After the server's error toast it is removed again, and the
		// count returns to what it was.
		assertEquals(shown + 1, replies(list));
		Wait.until(host, () -> "帖子不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("帖子不存在或已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, replies(list));
	}

	private static JsonArray storedReplies() {
		// Index 1 in "topics" is the topic opened as "2" above.
		return StubServer.start().store().db().getAsJsonObject("circle").getAsJsonArray("topics")
				.get(1).getAsJsonObject().getAsJsonArray("replys");
	}

	@Test
	public void authorDeletesTopicAndTheListReloadsWithoutIt() {
		// Opens the topic from the circle tab, so the root screen is underneath when the detail
		// closes.
		View tab = CircleFragmentTest.openCircleTab(host);
		Activity root = host.top();
		ListView topics = tab.findViewById(R.id.circle_list_view);
		topics.performItemClick(topics.getChildAt(1), 1, 1);
		Activity detail = Wait.until(host, () -> host.top() instanceof CircleDetailActivity && replies(host.top().findViewById(R.id.reply_list_view)) > 0);
		View delete = detail.findViewById(R.id.delete_txt);
		// The delete action is visible because the logged-in user wrote the topic.
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
		// Deleting returns to the root, whose list reloads without the topic while the other topic
		// stays.
		Wait.until(host, () -> host.top() == root && host.texts().contains("乐高课感想") && !host.texts().contains("周末去哪儿玩"));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() == root);
		assertFalse(host.texts().contains("周末去哪儿玩"));
		assertTrue(host.texts().contains("乐高课感想"));
	}
}
