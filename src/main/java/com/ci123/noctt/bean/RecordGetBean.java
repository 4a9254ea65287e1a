/*
 * JSON response wrapper: error fields and ret, with a RecordGetData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.RecordGetData;
import com.google.api.client.util.Key;

public class RecordGetBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public RecordGetData data;
	@Key
	public String ret;
}
