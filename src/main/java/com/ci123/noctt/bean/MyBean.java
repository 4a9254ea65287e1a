/*
 * JSON response wrapper: error fields and ret, with a MyData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.MyData;
import com.google.api.client.util.Key;

public class MyBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public MyData data;
	@Key
	public String ret;
}
