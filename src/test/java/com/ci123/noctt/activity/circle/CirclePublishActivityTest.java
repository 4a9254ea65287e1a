package com.ci123.noctt.activity.circle;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.fragment.root.CircleFragment;
import com.ci123.noctt.fragment.root.TabHostActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;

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
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/** The circle tab, then its "发帖". */
	private Activity openFromTheList(String session) {
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=" + session);
		host.start(TabHostActivity.intent(CircleFragment.class));
		host.run(1500).findViewById(R.id.right_txt).performClick();
		return host.run(300);
	}

	private static Notification notification() {
		NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(1);
	}

	@Test
	public void cameraPhotoTitleAndContentArePostedAndTheNewTopicIsInTheList() throws Exception {
		Photos.install();
		Activity publish = openFromTheList("seed-101");
		assertTrue(publish instanceof CirclePublishActivity);
		GridView pics = publish.findViewById(R.id.pic_grid_view);
		pics.performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ContentValues taken = new ContentValues();
		taken.put(MediaStore.Images.Media.DATA, Photos.add("Camera", "shot.png", 40, 30, Color.RED));
		publish.getContentResolver().update(shot, taken, null, null);
		shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(2, pics.getCount());

		((EditText) publish.findViewById(R.id.title_edt)).setText("亲子手工");
		((EditText) publish.findViewById(R.id.content_edt)).setText("做了纸灯笼");
		publish.findViewById(R.id.right_txt).performClick();
		host.run(3000);
		assertEquals("帖子发布成功", shadowOf(notification()).getContentTitle());
		Intent open = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(CircleDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("8", open.getStringExtra("topic_id"));

		Activity tab = host.top();
		assertTrue(tab instanceof TabHostActivity);
		ListView list = tab.findViewById(R.id.circle_list_view);
		assertEquals("亲子手工", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title_txt)).getText());
		JsonObject topic;
		synchronized (StubServer.start().store()) {
			JsonArray topics = StubServer.start().store().db().getAsJsonObject("circle").getAsJsonArray("topics");
			topic = topics.get(topics.size() - 1).getAsJsonObject();
		}
		assertEquals("做了纸灯笼", topic.get("content").getAsString());
		JsonObject pic = topic.getAsJsonArray("pics").get(0).getAsJsonObject();
		assertTrue(pic.get("url").getAsString().startsWith(StubServer.start().baseUrl()));
		assertEquals("40x30", pic.get("width").getAsString() + "x" + pic.get("height").getAsString());
	}

	@Test
	public void aRefusedPostKeepsTheDraftForTheNextTime() {
		Activity publish = openFromTheList("no-session");
		publish.findViewById(R.id.right_txt).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(Host.app()).peekNextStartedService());

		((EditText) publish.findViewById(R.id.title_edt)).setText("亲子手工");
		((EditText) publish.findViewById(R.id.content_edt)).setText("做了纸灯笼");
		publish.findViewById(R.id.right_txt).performClick();
		Activity tab = host.run(2000);
		assertTrue(tab instanceof TabHostActivity);
		assertEquals("帖子发布失败", shadowOf(notification()).getContentTitle());
		assertEquals("请先登录", shadowOf(notification()).getContentText());

		tab.findViewById(R.id.right_txt).performClick();
		Activity again = host.run(300);
		assertEquals("亲子手工", ((EditText) again.findViewById(R.id.title_edt)).getText().toString());
		assertEquals("做了纸灯笼", ((EditText) again.findViewById(R.id.content_edt)).getText().toString());
	}
}
