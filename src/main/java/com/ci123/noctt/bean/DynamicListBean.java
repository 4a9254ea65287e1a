/*
 * Response envelope filled via @Key mapping, carrying a DynamicListData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.DynamicListData;
import com.google.api.client.util.Key;

public class DynamicListBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public DynamicListData data;
	@Key
	public String ret;
}
