/*
 * Covers the login screen against the stub server. Typing a phone number looks up its owner and
 * schools, and the code button asks the server to send a code. The login button then submits the
 * phone, the chosen school and the code. The code helper reads the code the server stored for the
 * phone, so no real SMS is needed. A successful login opens IndexActivity with a branch url, and a
 * new launcher start then skips the splash; the failure paths check the toasts and that no cookie
 * is set.
 */
package com.ci123.noctt.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ci123.noctt.R;
import com.ci123.noctt.Wait;
import com.ci123.noctt.activity.IndexActivity;
import com.ci123.noctt.constant.MConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubhost.Host;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	static {
		StubServer.start();
	}

	private final Host host = new Host();

	@After
	public void resetStore() {
		StubServer.start().store().reset();
	}

	@Test
	public void loginScreenOpensWithTitleAndEmptyForm() {
		// Builds the activity alone with Robolectric rather than through the host, since only the
		// initial layout is checked.
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("登录", ((TextView) login.findViewById(R.id.title_txt)).getText().toString());
		assertEquals(View.GONE, login.findViewById(R.id.back_btn).getVisibility());
		assertEquals("", ((EditText) login.findViewById(R.id.phone_number_edt)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.verify_edt)).getText().toString());
	}

	@Test
	public void phoneListsSchoolsAndSentCodeLogsInToIndex() {
		LoginActivity login = (LoginActivity) host.start(new Intent(Host.app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.phone_number_edt)).setText("13800000001");
		// The owner lookup is started by the text change and answered by the server, so the
		// spinner is read only after the owner's name appears.
		Wait.until(host, () -> "王小明".equals(((TextView) login.findViewById(R.id.phone_owner_txt)).getText().toString()));
		Spinner schools = login.findViewById(R.id.school_name_spinner);
		// Position 1 is the seeded school, which is selected next so the login uses it.
		assertEquals(2, schools.getCount());
		assertEquals("吉姆的工场江宁中心", schools.getItemAtPosition(1));
		assertEquals("王小明", ((TextView) login.findViewById(R.id.phone_owner_txt)).getText().toString());
		schools.setSelection(1);

		TextView vcode = login.findViewById(R.id.vcode_btn);
		vcode.performClick();
		Wait.until(host, () -> "验证码已发送，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
		// The countdown text is read right after the sent toast.
		assertEquals("59秒后重新获取", vcode.getText().toString());
		assertEquals("验证码已发送，请耐心等待", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.verify_edt)).setText(code("13800000001"));
		login.findViewById(R.id.login_btn).performClick();
		Activity index = Wait.until(host, () -> host.top() instanceof IndexActivity);
		assertTrue(index instanceof IndexActivity);
		// The branch url is the server's base url plus the branch path carrying the selected
		// school's id.
		assertEquals(StubServer.start().baseUrl() + "home/branch?id=jim002", index.getIntent().getStringExtra("BRANCH_URL"));
		// The login holds: the next start goes past the splash to the home page.
		host.start(Host.launcher());
		Wait.until(host, () -> host.top() instanceof IndexActivity && host.top() != index);
		assertTrue(host.top() instanceof IndexActivity);
		assertNotSame(index, host.top());
	}

	@Test
	public void unknownPhoneIsNotFound() {
		LoginActivity login = (LoginActivity) host.start(new Intent(Host.app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.phone_number_edt)).setText("13700000000");
		Wait.until(host, () -> login.getString(R.string.user_not_found).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(login.getString(R.string.user_not_found), ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((Spinner) login.findViewById(R.id.school_name_spinner)).getCount());
	}

	@Test
	public void emptyFieldsAreRefusedAndWrongCodeShowsServerMessage() {
		LoginActivity login = (LoginActivity) host.start(new Intent(Host.app(), LoginActivity.class));
		login.findViewById(R.id.login_btn).performClick();
		// With an empty phone field the refusal toast appears at once, with no wait.
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.phone_number_edt)).setText("13800000001");
		Wait.until(host, () -> "王小明".equals(((TextView) login.findViewById(R.id.phone_owner_txt)).getText().toString()));
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.vcode_btn).performClick();
		Wait.until(host, () -> "验证码已发送，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
		// Chooses whichever of two fixed codes differs from the real one, so the wrong code can
		// never match by chance.
		String wrong = code("13800000001").equals("0000") ? "1111" : "0000";
		((EditText) login.findViewById(R.id.verify_edt)).setText(wrong);
		login.findViewById(R.id.login_btn).performClick();
		Wait.until(host, () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertSame(login, host.top());
		// A refused code must leave no session cookie behind.
		assertNull(CookieManager.getInstance().getCookie(MConstant.HOST));
	}

	/** The code the server sent to the phone (its SMS). */
	private static String code(String mobile) {
		// The store is read under its lock; this fails if no code was stored for the phone, so it
		// is called only after the code button.
		synchronized (StubServer.start().store()) {
			return StubServer.start().store().db().getAsJsonObject("home").getAsJsonObject("codes").get(mobile).getAsString();
		}
	}
}
