/*
 * Drives the circle post screen end to end on Robolectric against a stub HTTP server. Each test
 * opens the screen from the circle tab under a chosen session cookie and fills the photo grid,
 * title and content. It then taps the right title button and waits for the result notification on
 * the root screen. Server state is checked by reading the stub store's JSON, and `close` empties
 * the activity stack and resets the store so the next test starts from the same data.
 */
package com.ci123.noctt.activity.circle;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.record.RecordChooseNormalPhotoActivity;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.fragment.root.CircleFragment;
import com.ci123.noctt.fragment.root.CircleFragmentTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.List;

import stubhost.Host;
import stubhost.Photos;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CirclePublishActivityTest {
	static {
		// Starts the stub server once per class load; later `StubServer.start()` calls are used
		// only to reach its store and base URL.
		StubServer.start();
	}

	private final Host host = new Host();

	/** Leaves the app, so no screen of this test hears the events of a later one. */
	@After
	public void close() {
		// Finishes the top screen and runs the host 20 units so the finish takes effect; the loop
		// ends only when no activity is left on top.
		while (host.top() != null) {
			host.top().finish();
			host.run(20);
		}
		// Resets the store so a topic posted here is not in the next test's list or topic ids.
		StubServer.start().store().reset();
	}

	/**
	 * A fresh start of the app: the process's event bus holds no screen an earlier test left open (such a screen
	 * would take this test's picked photos).
	 */
	@Before
	public void freshBus() throws Exception {
		// `registered` is a private field of the event bus, so it is read by reflection; if the
		// library renames it this throws `NoSuchFieldException` and every test fails in setup.
		Field registered = EventBus.class.getDeclaredField("registered");
		registered.setAccessible(true);
		((List<?>) registered.get(EventBus.getDefault())).clear();
	}

	/** The circle tab, then its "发帖". */
	private Activity openFromTheList(String session) {
		CircleFragmentTest.openCircleTab(host).findViewById(R.id.right_txt).performClick();
		// The cookie is set after the tap but before the wait, so it is in place when the publish
		// screen sends anything; "no-session" is the value the refused-post test relies on.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=" + session);
		return Wait.until(host, () -> host.top() instanceof CirclePublishActivity);
	}

	private static View circleTab(Activity root) {
		return CircleFragmentTest.view((RootActivity) root, CircleFragment.class);
	}

	private static Notification notification() {
		NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 is the one the post result is expected under; the shadow returns null
		// until one is posted, which is why each wait checks for null first.
		return shadowOf(nm).getNotification(1);
	}

	@Test
	public void albumAndCameraPhotosTitleAndContentArePostedAndTheNewTopicIsInTheList() throws Exception {
		Photos.install();
		// This album photo is 20 by 40, which is why the first uploaded picture must report
		// "20x40".
		Photos.add("Camera", "park.png", 20, 40, Color.BLUE);
		Activity publish = openFromTheList("seed-101");
		assertTrue(publish instanceof CirclePublishActivity);
		GridView pics = publish.findViewById(R.id.pic_grid_view);
		pics.performItemClick(null, 0, 0);
		// In the picker dialog item 1 leads to the album, as the wait below shows; item 0 is the
		// camera, used further down.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Waits for at least two grid children because child 1 is the one selected.
		Activity album = Wait.until(host, () -> host.top() instanceof RecordChooseNormalPhotoActivity
				&& ((GridView) host.top().findViewById(R.id.photo_grid_view)).getChildCount() > 1);
		assertTrue(album instanceof RecordChooseNormalPhotoActivity);
		((GridView) album.findViewById(R.id.photo_grid_view)).getChildAt(1).findViewById(R.id.select_img).performClick();
		album.findViewById(R.id.confirm_txt).performClick();
		assertTrue(Wait.until(host, () -> host.top() == publish) == publish);
		// One picked photo gives a count of 2, and the camera photo later gives 3, so the grid
		// always keeps one extra cell; that last cell, clicked at position 1, reopens the picker.
		assertEquals(2, pics.getCount());

		pics.performItemClick(null, 1, 1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The camera intent carries the output URI the screen chose, and the test writes the new
		// photo's path into that row.
		Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ContentValues taken = new ContentValues();
		taken.put(MediaStore.Images.Media.DATA, Photos.add("Camera", "shot.png", 40, 30, Color.RED));
		publish.getContentResolver().update(shot, taken, null, null);
		// The result carries no data intent, so the screen can find the 40 by 30 photo only
		// through the URI it handed out.
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(3, pics.getCount());

		((EditText) publish.findViewById(R.id.title_edt)).setText("亲子手工");
		((EditText) publish.findViewById(R.id.content_edt)).setText("做了纸灯笼");
		publish.findViewById(R.id.right_txt).performClick();
		// Waits for both the root screen and the success title, since the notification may come
		// before or after the return to the list.
		ListView list = circleTab(Wait.until(host, () -> host.top() instanceof RootActivity && notification() != null
				&& "帖子发布成功".equals(shadowOf(notification()).getContentTitle()))).findViewById(R.id.circle_list_view);
		// Row 1 of the adapter is where the new topic's title is expected; the wait covers the
		// list reload after the post.
		Wait.until(host, () -> "亲子手工".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title_txt)).getText()));
		assertEquals("帖子发布成功", shadowOf(notification()).getContentTitle());
		Intent open = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(CircleDetailActivity.class.getName(), open.getComponent().getClassName());
		// "8" is the id the stub store is expected to give the new topic, and the notification's
		// intent must carry it to open the detail screen.
		assertEquals("8", open.getStringExtra("topic_id"));

		assertEquals("亲子手工", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title_txt)).getText());
		JsonObject topic;
		// Reads the last topic while holding the store's monitor, so the read stays in one block
		// under that lock.
		synchronized (StubServer.start().store()) {
			JsonArray topics = StubServer.start().store().db().getAsJsonObject("circle").getAsJsonArray("topics");
			topic = topics.get(topics.size() - 1).getAsJsonObject();
		}
		assertEquals("做了纸灯笼", topic.get("content").getAsString());
		JsonArray sent = topic.getAsJsonArray("pics");
		assertEquals(2, sent.size());
		for (int i = 0; i < 2; i++) {
			JsonObject pic = sent.get(i).getAsJsonObject();
			assertTrue(pic.get("url").getAsString().startsWith(StubServer.start().baseUrl()));
			// Width and height are joined as "WxH" and must follow pick order: album photo (20x40)
			// first, camera photo (40x30) second.
			assertEquals(i == 0 ? "20x40" : "40x30", pic.get("width").getAsString() + "x" + pic.get("height").getAsString());
		}
	}

	@Test
	public void aRefusedPostKeepsTheDraftForTheNextTime() {
		// The "no-session" cookie makes the server refuse the post, which surfaces as "请先登录" in
		// the failure notification.
		Activity publish = openFromTheList("no-session");
		publish.findViewById(R.id.right_txt).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		// With an empty title the screen stops at the "请输入标题" toast and starts no service, so the
		// check runs before any upload begins.
		assertNull(shadowOf(Host.app()).peekNextStartedService());

		((EditText) publish.findViewById(R.id.title_edt)).setText("亲子手工");
		((EditText) publish.findViewById(R.id.content_edt)).setText("做了纸灯笼");
		publish.findViewById(R.id.right_txt).performClick();
		Activity root = Wait.until(host, () -> host.top() instanceof RootActivity && notification() != null
				&& "帖子发布失败".equals(shadowOf(notification()).getContentTitle()));
		assertTrue(root instanceof RootActivity);
		assertEquals("帖子发布失败", shadowOf(notification()).getContentTitle());
		assertEquals("请先登录", shadowOf(notification()).getContentText());

		// Reopening the publish screen from the circle tab must show the title and content typed
		// before the refused post.
		circleTab(root).findViewById(R.id.right_txt).performClick();
		Activity again = Wait.until(host, () -> host.top() instanceof CirclePublishActivity);
		assertEquals("亲子手工", ((EditText) again.findViewById(R.id.title_edt)).getText().toString());
		assertEquals("做了纸灯笼", ((EditText) again.findViewById(R.id.content_edt)).getText().toString());
	}
}
