package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * One account of a login, as the account chooser lists it; passed between screens as
 * Serializable.
 */
public class AccountModel implements Serializable {
	@Key
	private String user_id;
	@Key
	private String nickname;

	public String getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}
}
