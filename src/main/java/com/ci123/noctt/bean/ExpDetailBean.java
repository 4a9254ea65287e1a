/*
 * JSON response wrapper: error fields and ret, with an ExpDetailData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.ExpDetailData;
import com.google.api.client.util.Key;

public class ExpDetailBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public ExpDetailData data;
	@Key
	public String ret;
}
