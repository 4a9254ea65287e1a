/*
 * Drives the password-change screen under Robolectric against the stub server, logged in as seeded
 * user 101 through a cookie set before each start. The first test walks the input checks first: a
 * too-short new password and a mismatched confirmation. It then makes a valid change, which closes
 * the screen and is stored in the stub account. The second test sends a wrong old password and
 * expects the server's message with the screen left open. The stub store is reset after each test
 * because the successful change rewrites a stored password.
 */
package com.ci123.noctt.activity.user;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.constant.MConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModifyPassWordActivityTest {
	static {
		// Started once when the class loads, so the server is up before any test opens a screen
		// that calls it.
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	private ModifyPassWordActivity open() {
		// The cookie must be in place before the start so the screen's request goes out as user
		// 101; the cast takes the started screen from the host.
		CookieManager.getInstance().setCookie(MConstant.HOST, "ci123=seed-101");
		return (ModifyPassWordActivity) host.start(new Intent(Host.app(), ModifyPassWordActivity.class));
	}

	private static void type(ModifyPassWordActivity activity, int id, String text) {
		EditText edit = activity.findViewById(id);
		// The field is focused before its text is set, so the edit lands on the field a user would
		// be typing in.
		edit.requestFocus();
		edit.setText(text);
	}

	@Test
	public void checkedNewPasswordReplacesTheOldOne() {
		ModifyPassWordActivity activity = open();
		type(activity, R.id.old_password_txt, "abc123");
		// "abc" has 3 characters, fewer than the 6 the length toast names, and "abd" differs from
		// it, so both the length toast and the confirmation error appear.
		type(activity, R.id.new_password_txt, "abc");
		type(activity, R.id.confirm_password_txt, "abd");
		Wait.until(host, () -> "密码为6-16位字母或数字".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("密码为6-16位字母或数字", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.confirm_password_error_txt).getVisibility());
		activity.findViewById(R.id.right_txt).performClick();
		// Saving while the new password is still invalid is refused with its own toast rather than
		// a request.
		assertEquals("请输入正确的新密码", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.new_password_txt, "newpass1");
		type(activity, R.id.confirm_password_txt, "newpass1");
		// Lets queued work run so the checks started by the edits finish before the error view is
		// read.
		host.run(500);
		assertEquals(View.GONE, activity.findViewById(R.id.confirm_password_error_txt).getVisibility());
		activity.findViewById(R.id.right_txt).performClick();
		Wait.until(host, activity::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// Reads the stub account through BindPhoneActivityTest's helper: the first stored user's
		// password must now be the new one.
		assertEquals("newpass1", BindPhoneActivityTest.account().getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
	}

	@Test
	public void wrongOldPasswordShowsServerMessage() {
		ModifyPassWordActivity activity = open();
		type(activity, R.id.old_password_txt, "wrong1");
		type(activity, R.id.new_password_txt, "newpass1");
		type(activity, R.id.confirm_password_txt, "newpass1");
		host.run(500);
		activity.findViewById(R.id.right_txt).performClick();
		Wait.until(host, () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		// A server refusal leaves the screen open, unlike the success path.
		assertFalse(activity.isFinishing());
	}
}
