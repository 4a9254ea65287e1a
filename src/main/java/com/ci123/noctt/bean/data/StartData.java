/*
 * Holds province and city strings plus a StartUserModel under userinfo, each read by key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.StartUserModel;
import com.google.api.client.util.Key;

public class StartData {

	@Key
	public String province;

	@Key
	public String city;

	@Key
	public StartUserModel userinfo;
}
