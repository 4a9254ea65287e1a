/*
 * JSON response wrapper: err_msg, err_type and ret, with a BornData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.BornData;
import com.google.api.client.util.Key;

public class BornBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public BornData data;
	@Key
	public String ret;
}
