/*
 * Four strings read by key: title, code, content and url.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

public class BabyInviteCodeData {

	@Key
	public String title;

	@Key
	public String code;

	@Key
	public String content;

	@Key
	public String url;
}
