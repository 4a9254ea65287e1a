/*
 * Response envelope filled via @Key mapping, carrying a RecordGetMoreData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.RecordGetMoreData;
import com.google.api.client.util.Key;

public class RecordGetMoreBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public RecordGetMoreData data;
	@Key
	public String ret;
}
