package com.ci123.noctt.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ci123.noctt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	static {
		StubServer.start();
	}

	@Test
	public void loginScreenOpensWithTitleAndEmptyForm() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("登录", ((TextView) login.findViewById(R.id.title_txt)).getText().toString());
		assertEquals(View.GONE, login.findViewById(R.id.back_btn).getVisibility());
		assertEquals("", ((EditText) login.findViewById(R.id.phone_number_edt)).getText().toString());
		assertEquals("", ((EditText) login.findViewById(R.id.verify_edt)).getText().toString());
	}
}
