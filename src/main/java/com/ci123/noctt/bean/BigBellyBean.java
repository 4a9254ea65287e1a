/*
 * JSON response wrapper: err_msg, err_type and ret, with a BigBellyData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.BigBellyData;
import com.google.api.client.util.Key;

public class BigBellyBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public BigBellyData data;
	@Key
	public String ret;
}
