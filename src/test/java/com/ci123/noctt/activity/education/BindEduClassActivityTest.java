/*
 * Tests the class-binding login screen against the stub server: the class code "jim002" is typed
 * at open, and a focus change is expected to look up the school branch name. Typing a phone number
 * looks up its owner, and the verify-code button asks the server for a code. The test then reads
 * that code from the stub store and submits it, so a correct login ends on the root screen with
 * `EduApplication.checkLogin()` true. After each test the store is reset.
 */
package com.ci123.noctt.activity.education;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.RootActivity;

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
public class BindEduClassActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		// Resets the stub store, which holds the codes issued during a test.
		StubServer.start().store().reset();
	}

	private BindEduClassActivity open() {
		// Each test starts with the class code already typed, so only the phone and verify fields
		// differ between cases.
		BindEduClassActivity bind = (BindEduClassActivity) host.start(new Intent(Host.app(), BindEduClassActivity.class));
		((EditText) bind.findViewById(R.id.class_code_edt)).setText("jim002");
		return bind;
	}

	@Test
	public void schoolCodeShowsSchoolNamePhoneShowsOwnerAndSentCodeLogsInToRoot() {
		BindEduClassActivity bind = open();
		assertEquals("登录", ((TextView) bind.findViewById(R.id.title_txt)).getText().toString());
		// Moving focus from the class-code field to the phone field is what the test uses to make
		// the screen fetch the branch name for "jim002".
		bind.findViewById(R.id.class_code_edt).requestFocus();
		bind.findViewById(R.id.phone_number_edt).requestFocus();
		Wait.until(host, () -> "吉姆的工场江宁中心".equals(((TextView) bind.findViewById(R.id.branch_name_txt)).getText().toString()));
		assertEquals("吉姆的工场江宁中心", ((TextView) bind.findViewById(R.id.branch_name_txt)).getText().toString());
		((EditText) bind.findViewById(R.id.phone_number_edt)).setText("13900000002");
		Wait.until(host, () -> "李小华".equals(((TextView) bind.findViewById(R.id.phone_owner_txt)).getText().toString()));
		assertEquals("李小华", ((TextView) bind.findViewById(R.id.phone_owner_txt)).getText().toString());
		TextView vcode = bind.findViewById(R.id.vcode_btn);
		vcode.performClick();
		Wait.until(host, () -> "验证码已发送，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码已发送，请耐心等待", ShadowToast.getTextOfLatestToast());
		// After sending, the button turns into a countdown whose text ends with "秒后重新获取".
		assertTrue(vcode.getText().toString().endsWith("秒后重新获取"));

		// The code the server issued is read from the store's `home.codes` object, keyed by phone
		// number, so the test never has to guess it.
		String code = StubServer.start().store().db().getAsJsonObject("home").getAsJsonObject("codes").get("13900000002").getAsString();
		((EditText) bind.findViewById(R.id.verify_edt)).setText(code);
		bind.findViewById(R.id.bind_btn).performClick();
		Wait.until(host, () -> host.top() instanceof RootActivity);
		assertEquals("登录成功~", ShadowToast.getTextOfLatestToast());
		assertTrue(host.top() instanceof RootActivity);
		assertTrue(EduApplication.checkLogin());
	}

	@Test
	public void phoneNotAtTheSchoolShowsServerMessage() {
		BindEduClassActivity bind = open();
		((EditText) bind.findViewById(R.id.phone_number_edt)).setText("13800000009");
		Wait.until(host, () -> "该手机号没有在该校区登记".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("该手机号没有在该校区登记", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.verify_edt)).setText("1234");
		bind.findViewById(R.id.bind_btn).performClick();
		// Here the class-code field never loses focus, and the bind is refused with "请选择校区"; the
		// user stays logged out.
		host.run(600);
		assertEquals("请选择校区", ShadowToast.getTextOfLatestToast());
		assertFalse(EduApplication.checkLogin());
	}
}
