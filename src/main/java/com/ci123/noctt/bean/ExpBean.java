/*
 * JSON response wrapper: error fields and ret, with an ExpData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.ExpData;
import com.google.api.client.util.Key;

public class ExpBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public ExpData data;
	@Key
	public String ret;
}
