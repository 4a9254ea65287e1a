/*
 * Tests accepting a family invitation to baby 9001. A code is first issued by opening the
 * invite-send screen as the current user. The cookie then switches to user 201, and the verify
 * screen is opened from a link, a WeChat callback or a "code" extra. Confirming must open the root
 * screen for baby 9001 and add user 201 to the baby's members on the server. A wrong code shows
 * the server's message and leaves the verify screen on top. The store is reset after each test.
 */
package com.ci123.noctt.activity.baby;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.RootActivity;
import com.ci123.noctt.activity.record.RecordHost;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.fragment.root.GrowFragmentTest;
import com.ci123.noctt.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;

import stubhost.Host;
import stubhost.Photos;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BabyInviteVerifyActivityTest {
	static {
		StubServer.start();
	}

	private final RecordHost host = new RecordHost();

	@Before
	public void babyShown() {
		MConstant.RECENT_BABY_ID = "9001";
	}

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	/** Logs in as user 201, who is not of the baby's family yet. */
	private static void logInAs201() {
		// Replaces the "ci123" cookie for the app's host, so every later request is sent as user
		// 201. Each test therefore calls codeFor before this, while the code is still issued by
		// the baby's family.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-201");
	}

	/** The code the baby's mother sends for a relation's place ("0": another relation). */
	private String codeFor(String relId) {
		// Opens the send screen for the given relation and waits for a non-empty code. It finishes
		// that screen so it is no longer on top, then reads the code from the still-held view.
		Activity invite = host.start(new Intent(Host.app(), BabyInviteSendActivity.class).putExtra("avatar", MConstant.HOST + "baby/img?name=baby-9001")
				.putExtra("rel_id", relId));
		Wait.until(host, () -> ((TextView) invite.findViewById(R.id.code_txt)).getText().length() > 0);
		invite.finish();
		return ((TextView) invite.findViewById(R.id.code_txt)).getText().toString();
	}

	private static String members() {
		// Reads the members while holding the store object's lock and returns them as JSON text
		// for substring checks.
		synchronized (StubServer.start().store()) {
			return StubServer.start().store().db().getAsJsonObject("baby").getAsJsonObject("babies").getAsJsonObject("9001")
					.get("members").toString();
		}
	}

	private void confirmOpensTheBaby(Activity verify) {
		verify.findViewById(R.id.confirm_btn).performClick();
		// Accepted only once the top screen is a RootActivity whose intent names baby 9001 in
		// "baby_id".
		Activity root = Wait.until(host, () -> host.top() instanceof RootActivity && "9001".equals(host.top().getIntent().getStringExtra("baby_id")));
		assertTrue(root instanceof RootActivity);
		assertEquals("9001", root.getIntent().getStringExtra("baby_id"));
	}

	@Test
	public void aLinksCodeNamesTheRelationAndJoinsTheBaby() {
		String code = codeFor("2");
		logInAs201();
		Activity verify = host.start(new Intent(Intent.ACTION_VIEW, Uri.parse(MConstant.HOST + "baby/invite?code=" + code))
				.setClass(Host.app(), BabyInviteVerifyActivity.class));
		assertTrue(host.texts().toString(), host.texts().contains("爸爸,欢迎前来围观~"));
		confirmOpensTheBaby(verify);
		// The check is a substring of the JSON text, so it also depends on the field order rel_id,
		// rel_name, user.
		assertTrue(members(), members().contains("{\"rel_id\":\"2\",\"rel_name\":\"爸爸\",\"user\":\"201\""));
	}

	@Test
	public void aWeChatInviteForAnotherRelationTakesTheRelationTyped() {
		String code = codeFor("0");
		logInAs201();
		// WeChat opens the app's callback with the invitation the app sent.
		ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
		req.message = new WXMediaMessage();
		req.message.mediaObject = new WXAppExtendObject();
		((WXAppExtendObject) req.message.mediaObject).extInfo = code;
		Bundle extras = new Bundle();
		req.toBundle(extras);
		host.start(new Intent(Host.app(), WXEntryActivity.class).putExtras(extras));
		Activity verify = Wait.until(host, () -> host.top() instanceof BabyInviteVerifyActivity);
		assertTrue(verify instanceof BabyInviteVerifyActivity);
		((EditText) verify.findViewById(R.id.relation_edt)).setText("舅舅");
		confirmOpensTheBaby(verify);
		assertTrue(members(), members().contains("{\"rel_id\":\"7\",\"rel_name\":\"舅舅\",\"user\":\"201\""));
	}

	/** Accepted while logged in, the invite leaves one root: its imports upload, and leaving the app closes it. */
	@Test
	public void acceptedWhileLoggedInLeavesOneRootThatImportsAndCloses() throws Exception {
		String code = codeFor("2");
		logInAs201();
		Photos.install();
		Photos.add("Camera", "a.png", 40, 30, Color.RED);
		// A root screen is already open before the invite is accepted; the two back presses at the
		// end must empty the stack, which shows that accepting did not stack a second root.
		host.start(new Intent(Host.app(), RootActivity.class));
		host.run(1000);
		confirmOpensTheBaby(host.start(new Intent(Host.app(), BabyInviteVerifyActivity.class).putExtra("code", code)));
		RootActivity root = (RootActivity) host.top();
		// Opens the Grow tab and waits until its record list has more than one row before tapping
		// the add button.
		root.tabClicked(3);
		Wait.until(host, () -> root.findViewById(R.id.record_list_view) != null && ((ListView) root.findViewById(R.id.record_list_view)).getChildCount() > 1)
				.findViewById(R.id.fab_btn).performClick();
		Host.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "导入照片").performClick();
		// run returns the top screen after 800, here the photo picker opened from the dialog's
		// import item.
		Activity picker = host.run(800);
		Host.find(picker.getWindow().getDecorView(), "全选").performClick();
		int before = GrowFragmentTest.feeds().size();
		picker.findViewById(R.id.confirm_txt).performClick();
		// Selecting all photos and confirming must add exactly one feed, of type "4".
		Wait.until(host, () -> GrowFragmentTest.feeds().size() == before + 1);
		assertEquals(before + 1, GrowFragmentTest.feeds().size());
		assertEquals("4", GrowFragmentTest.feeds().get(before).getAsJsonObject().get("type").getAsString());
		root.onBackPressed();
		root.onBackPressed();
		host.run(300);
		assertNull(host.top());
		// Closes the host and clears RecordModel's cache so the imported feed does not reach later
		// tests.
		host.close();
		RecordModel.clearCache();
	}

	@Test
	public void aWrongCodeShowsTheServersMessage() {
		logInAs201();
		// "c12345" has the same shape as an issued code but was never issued, so the server
		// rejects it.
		Activity verify = host.start(new Intent(Host.app(), BabyInviteVerifyActivity.class).putExtra("code", "c12345"));
		verify.findViewById(R.id.confirm_btn).performClick();
		Wait.until(host, () -> "邀请码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("邀请码错误或已失效", ShadowToast.getTextOfLatestToast());
		assertSame(verify, host.top());
	}
}
