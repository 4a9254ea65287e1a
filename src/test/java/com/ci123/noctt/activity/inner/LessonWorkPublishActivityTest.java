/*
 * Tests homework submission from end to end. Photos are added to the device, the homework page is
 * opened, and its right-hand button leads to the publish screen. There two photos are picked, text
 * is entered and submit is pressed. The upload goes through MySpiceService, which the host must be
 * allowed to bind. The outcome is read from the notification, the page's reload count and the stub
 * server's store. A second test deletes the picked file before sending to reach the failure
 * notification. The store is reset after each test because the first test leaves a done answer in
 * it.
 */
package com.ci123.noctt.activity.inner;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.webkit.WebView;
import android.widget.ListView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.universal.UniversalWebViewActivity;
import com.ci123.noctt.service.MySpiceService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubhost.Host;
import stubserver.StubServer;

import static com.ci123.noctt.activity.inner.ChooseMultiPhotoActivityTest.addPhotos;
import static com.ci123.noctt.activity.inner.ChooseMultiPhotoActivityTest.openPublish;
import static com.ci123.noctt.activity.inner.ChooseMultiPhotoActivityTest.tap;
import static com.ci123.noctt.activity.inner.LessonTableActivityTest.row;
import static com.ci123.noctt.activity.inner.LessonWorkActivityTest.image;
import static com.ci123.noctt.activity.inner.LessonWorkActivityTest.openHomework;
import static com.ci123.noctt.activity.universal.UniversalWebViewActivityTest.loadPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonWorkPublishActivityTest {
	static {
		StubServer.start();
	}

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	@Test
	public void submitUploadsThePhotosAndTheHomeworkReadsFinished() throws Exception {
		List<String> paths = addPhotos();
		Host host = new Host();
		// Lets activities in this host bind MySpiceService; the submission is carried out through
		// it.
		host.bindable(MySpiceService.class);
		UniversalWebViewActivity page = openHomework(host);
		loadPage(page, "画一画我的家");
		page.findViewById(R.id.right_txt).performClick();
		Wait.until(host, () -> host.top() instanceof LessonWorkPublishActivity);
		LessonWorkPublishActivity publish = (LessonWorkPublishActivity) host.top();
		GridView pics = publish.findViewById(R.id.pic_grid_view);
		// Clicking position 0 opens the picker; after two photos are chosen the grid counts three
		// cells, one more than the photos.
		pics.performItemClick(null, 0, 0);
		// More than two laid-out children means positions 1 and 2, which are tapped next, exist as
		// views.
		Wait.until(host, () -> host.top() instanceof ChooseMultiPhotoActivity && ((GridView) host.top().findViewById(R.id.photo_grid_view)).getChildCount() > 2);
		ChooseMultiPhotoActivity picker = (ChooseMultiPhotoActivity) host.top();
		GridView photos = picker.findViewById(R.id.photo_grid_view);
		tap(photos, 1);
		tap(photos, 2);
		picker.findViewById(R.id.confirm_txt).performClick();
		Wait.until(host, () -> host.top() == publish);
		assertSame(publish, host.top());
		// Tapping grid positions 1 and 2 yields paths 2 then 1, in that order; the assertion pins
		// down this mapping between picker rows and addPhotos' list.
		assertEquals(Arrays.asList(paths.get(2), paths.get(1)), publish.getPics());
		assertEquals(3, pics.getCount());

		((EditText) publish.findViewById(R.id.content_edt)).setText("我们画了房子");
		publish.findViewById(R.id.right_txt).performClick();
		// The toast is shown at once on the click, before any upload completes, so it is checked
		// without a wait.
		assertEquals("作业提交中", ShadowToast.getTextOfLatestToast());
		NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// All three conditions are waited on together because the notification, the return to the
		// page and the page reload happen as separate steps; the reload count must be exactly one.
		Wait.until(host, () -> !shadowOf(nm).getAllNotifications().isEmpty() && "作业发布成功".equals(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle())
				&& host.top() == page && shadowOf((WebView) page.findViewById(R.id.webView)).getReloadInvocations() == 1);
		assertEquals("作业发布成功", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
		assertSame(page, host.top());
		// After a successful submit the page's right button is hidden.
		assertEquals(View.GONE, page.findViewById(R.id.right_txt).getVisibility());
		assertEquals(1, shadowOf((WebView) page.findViewById(R.id.webView)).getReloadInvocations());

		JsonObject answer;
		// Reads the first done answer while holding the store's lock, as the other store reads in
		// these tests do.
		synchronized (StubServer.start().store()) {
			answer = StubServer.start().store().db().getAsJsonObject("homework").getAsJsonArray("done").get(0).getAsJsonObject();
		}
		assertEquals("501", answer.get("work_id").getAsString());
		assertEquals("我们画了房子", answer.get("content").getAsString());
		Set<String> sizes = new HashSet<>();
		// urls is a JSON array packed into a string, so it is parsed a second time; each entry
		// holds an uploaded url and the image's width and height.
		for (JsonElement url : JsonParser.parseString(answer.get("urls").getAsString()).getAsJsonArray()) {
			JsonObject u = url.getAsJsonObject();
			assertTrue(u.get("url").getAsString().startsWith(StubServer.start().baseUrl()));
			sizes.add(u.get("width").getAsString() + "x" + u.get("height").getAsString());
		}
		// Comparing sets makes the order of the two uploads irrelevant; both picked photos' sizes
		// must appear.
		assertEquals(new HashSet<>(Arrays.asList("20x40", "40x30")), sizes);

		page.onBackPressed();
		// Back on the list after host.run(300), the first row's state icon has changed to the
		// uploaded one.
		host.run(300);
		ListView works = host.top().findViewById(R.id.lesson_work_list_view);
		assertEquals(R.mipmap.img_state_uploaded, image(row(works, 0), R.id.work_state_img));
	}

	@Test
	public void aPhotoGoneBeforeItIsSentEndsInTheFailureNotice() throws Exception {
		addPhotos();
		Host host = new Host();
		host.bindable(MySpiceService.class);
		LessonWorkPublishActivity publish = openPublish(host);
		((GridView) publish.findViewById(R.id.pic_grid_view)).performItemClick(null, 0, 0);
		Wait.until(host, () -> host.top() instanceof ChooseMultiPhotoActivity && ((GridView) host.top().findViewById(R.id.photo_grid_view)).getChildCount() > 2);
		ChooseMultiPhotoActivity picker = (ChooseMultiPhotoActivity) host.top();
		// Only one photo is picked here, so getPics() has a single entry, which is deleted below.
		tap(picker.findViewById(R.id.photo_grid_view), 1);
		picker.findViewById(R.id.confirm_txt).performClick();
		Wait.until(host, () -> host.top() == publish);
		// The picked photo is deleted from the device before the homework is submitted.
		assertTrue(new File(publish.getPics().get(0)).delete());

		// Submits with the file gone; only the failure notification's title is checked, not the
		// toast.
		publish.findViewById(R.id.right_txt).performClick();
		NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
		// The failure title is read from the first notification, the same slot the success test
		// reads.
		Wait.until(host, () -> !shadowOf(nm).getAllNotifications().isEmpty() && "作业发布失败，请联系管理员".equals(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle()));
		assertEquals("作业发布失败，请联系管理员", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
	}
}
