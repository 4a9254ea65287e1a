package com.ci123.noctt.activity.record;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.record.upload.UploadQueueActivity;
import com.ci123.noctt.util.upload.ImportHelper;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.Color;
import java.io.File;
import java.util.Collections;

import stubhost.Host;
import stubhost.Photos;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UploadQueueActivityTest {
	static {
		StubServer.start();
	}

	private final RecordHost host = new RecordHost();

	@After
	public void resetStore() {
		host.close();
		ImportHelper.setmImportHelper(null);
		StubServer.start().store().reset();
	}

	/** Two photos imported and waiting: the root screen's shared request manager, which the queue uploads with, runs. */
	private void importTwoPhotos() throws Exception {
		EduApplication.getInstance().getSpiceManager().start(Host.app());
		Photos.install();
		for (String name : new String[] {"a.png", "b.png"}) {
			ContentValues row = new ContentValues();
			row.put("baby_id", "9001");
			row.put("name", name);
			row.put("state", 1);
			row.put("path", Photos.add("Camera", name, 40, 30, Color.CYAN));
			row.put("dated", String.valueOf(System.currentTimeMillis()));
			ImportHelper.getmImportHelper().getmDataHelper().insert(row);
		}
	}

	/** Unfinished imports wait in the queue; "全部开始" uploads each as an import record and marks it done. */
	@Test
	public void startAllUploadsEachWaitingPhoto() throws Exception {
		importTwoPhotos();
		assertTrue(ImportHelper.getmImportHelper().hasUnfinishTask());
		Activity queue = host.start(new Intent(Host.app(), UploadQueueActivity.class));
		Wait.until(host, () -> Collections.frequency(host.texts(), "正在发呆") == 2);
		assertEquals(2, Collections.frequency(host.texts(), "正在发呆"));

		queue.findViewById(R.id.right_txt).performClick();
		Wait.until(host, () -> Collections.frequency(host.texts(), "上传成功") == 2 && host.texts().contains("全部暂停") && !ImportHelper.getmImportHelper().hasUnfinishTask());
		assertEquals(2, Collections.frequency(host.texts(), "上传成功"));
		assertTrue(host.texts().contains("全部暂停"));
		assertFalse(ImportHelper.getmImportHelper().hasUnfinishTask());
		JsonArray feeds = StubServer.start().store().db().getAsJsonObject("record").getAsJsonArray("feeds");
		assertEquals("4", feeds.get(feeds.size() - 1).getAsJsonObject().get("type").getAsString());
		assertEquals(10, feeds.size());
	}

	/** A photo gone from the phone since its import fails to upload; the queue goes on with the next one. */
	@Test
	public void aFailedUploadLeavesTheQueueGoingOn() throws Exception {
		importTwoPhotos();
		assertTrue(new File(ImportHelper.getmImportHelper().getmNeedQueue().get(0).path).delete());
		Activity queue = host.start(new Intent(Host.app(), UploadQueueActivity.class));
		Wait.until(host, () -> Collections.frequency(host.texts(), "正在发呆") == 2);

		queue.findViewById(R.id.right_txt).performClick();
		// The request manager tries a failed request three more times, 2.5 s apart, before it reports the failure.
		host.run(7500);
		Wait.until(host, () -> host.texts().contains("上传失败") && host.texts().contains("上传成功"));
		assertTrue(host.texts().contains("上传失败"));
		assertTrue(host.texts().contains("上传成功"));
	}
}
