package com.ci123.noctt.bean;

import com.google.api.client.util.Key;

/**
 * Answer of WeChat's access-token exchange for a sign-in code; openid names the WeChat user.
 */
public class WXCodeBean {
	@Key
	private String openid;

	public String getOpenid() {
		return openid;
	}
}
