package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.LoginData;

/**
 * Answer of the verification-code login; on success data carries the branch URL.
 */
public class LoginBean {
	private String ret;
	private String err_msg;
	private String err_type;
	private LoginData data;

	public String getRet() {
		return ret;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public LoginData getData() {
		return data;
	}
}
