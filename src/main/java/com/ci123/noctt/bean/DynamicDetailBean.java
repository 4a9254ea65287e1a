/*
 * Response envelope filled via @Key mapping, carrying a DynamicDetailData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.DynamicDetailData;
import com.google.api.client.util.Key;

public class DynamicDetailBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public DynamicDetailData data;
	@Key
	public String ret;
}
