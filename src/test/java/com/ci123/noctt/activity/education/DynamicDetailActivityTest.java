/*
 * Drives the school dynamic detail screen, opened by tapping a row of the school tab's dynamic
 * list. The tests cover paged comments with "查看更多评论", sending a comment with Enter, and the
 * empty-comment refusal. They also cover the picture grid's cell-to-viewer position, and a notice
 * row that opens nothing. Any server write is undone by the store reset after each test.
 */
package com.ci123.noctt.activity.education;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.universal.UniversalViewerActivity;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.fragment.root.SchoolFragmentTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * A tall screen lets enough list rows be laid out, since `getChildAt` only reaches rows that have
 * views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DynamicDetailActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/** Opens the school tab and clicks the dynamic in the given row of its first page. */
	private Activity open(int row) {
		ListView list = SchoolFragmentTest.open(host).findViewById(R.id.dynamic_list_view);
		// Header views come first among the children, so row `row` of the data is child `headers +
		// row`; the wait is for that child to exist.
		Wait.until(host, () -> list.getChildCount() > list.getHeaderViewsCount() + row);
		list.getChildAt(list.getHeaderViewsCount() + row).performClick();
		// Waits for a comment-count text ending in "条评论" that does not start with "null", which is
		// how the loaded count is told apart from one built before the data came.
		return Wait.until(host, () -> host.top() instanceof DynamicDetailActivity && host.texts().stream().anyMatch(t -> t.endsWith("条评论") && !t.startsWith("null")));
	}

	@Test
	public void showsTheDynamicAndPagesOfItsCommentsWithMore() {
		Activity detail = open(2);
		assertTrue(detail instanceof DynamicDetailActivity);
		// The dynamic has four comments but the first page shows only up to "第3条", with a "查看更多评论"
		// link.
		assertTrue(host.texts().containsAll(Arrays.asList("动态详情", "孩子们的浮力实验作品展出啦。", "4条评论", "第1条", "第3条", "查看更多评论")));
		assertFalse(host.texts().contains("第4条"));
		clickText("查看更多评论");
		Wait.until(host, () -> host.texts().contains("第4条"));
		assertTrue(host.texts().contains("第4条"));
		// Once the fourth comment has loaded, the "查看更多评论" link is gone.
		assertFalse(host.texts().contains("查看更多评论"));
	}

	@Test
	public void enterSendsTheCommentWhichShowsAtOnce() {
		Activity detail = open(0);
		EditText edit = detail.findViewById(R.id.comment_edt);
		edit.setText("我们也来");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The adapter holds 3 right after Enter (2 before), so the comment is added locally before
		// the server replies.
		assertEquals(3, ((ListView) detail.findViewById(R.id.comment_list_view)).getAdapter().getCount());
		assertEquals("", edit.getText().toString());
		Wait.until(host, () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.texts().contains("我们也来"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// Checks that the comment text was stored anywhere in the stub database.
		assertTrue(StubServer.start().store().db().toString().contains("我们也来"));
	}

	/** A comment sent while logged in is the user's: opened again, the dynamic shows it once, under the user's name. */
	@Test
	public void aSentCommentShowsOnceUnderTheUser() {
		// The session cookie and nickname make the sent comment belong to this user.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		MConstant.M_NICKNAME = "小明妈妈";
		EditText edit = open(0).findViewById(R.id.comment_edt);
		edit.setText("我们也来");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Wait.until(host, () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// Closes and reopens the dynamic so its comments come fresh from the server, not from the
		// screen's local list.
		host.top().finish();
		open(0);
		java.util.List<String> texts = host.texts();
		// Exactly one copy shows, so the locally added comment and the stored one are not both
		// listed.
		assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "我们也来"));
		// The seed's comment of 小明妈妈 and the one sent.
		assertEquals(texts.toString(), 2, java.util.Collections.frequency(texts, "小明妈妈"));
	}

	@Test
	public void enterWithoutTextSendsNothing() {
		Activity detail = open(0);
		EditText edit = detail.findViewById(R.id.comment_edt);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
		// An empty comment leaves the list at its 2 seed comments.
		assertEquals(2, ((ListView) detail.findViewById(R.id.comment_list_view)).getAdapter().getCount());
	}

	@Test
	public void ofFourPicturesTheFourthCellOpensTheThirdInTheViewer() {
		Activity detail = open(0);
		GridView grid = detail.findViewById(R.id.pic_grid_view);
		// Four pictures give 5 grid items, so there is one extra cell and a cell's grid position
		// is not its picture index.
		assertEquals(5, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Activity viewer = Wait.until(host, () -> host.top() instanceof UniversalViewerActivity);
		assertTrue(viewer instanceof UniversalViewerActivity);
		// Clicking cell 3 opens the viewer at position 2, whose URL ends with
		// "open-3_b_640x960.jpg".
		assertEquals(2, viewer.getIntent().getIntExtra("position", -1));
		assertTrue(viewer.getIntent().getStringArrayListExtra("urls").get(2).endsWith("open-3_b_640x960.jpg"));
	}

	@Test
	public void aNoticeDynamicOpensNothing() {
		// Row 1 is a notice: the screen on top after the wait must still be the school tab.
		assertTrue(open(1) instanceof SchoolFragmentTest.Tab);
	}

	/**
	 * Searches the screen on top, not a stored activity, and clicks the first view whose text
	 * contains `text`.
	 */
	private void clickText(String text) {
		ArrayList<View> found = new ArrayList<>();
		host.top().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}
}
