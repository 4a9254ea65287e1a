/*
 * Two strings read by key: baby_id and suc.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

public class BabyInviteVerifyData {

	@Key
	public String baby_id;

	@Key
	public String suc;
}
