/*
 * Response envelope filled via @Key mapping, carrying a RecordDetailData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.RecordDetailData;
import com.google.api.client.util.Key;

public class RecordDetailBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public RecordDetailData data;
	@Key
	public String ret;
}
