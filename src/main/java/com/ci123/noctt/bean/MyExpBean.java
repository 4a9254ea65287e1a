/*
 * JSON response wrapper: error fields and ret, with a MyExpData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.MyExpData;
import com.google.api.client.util.Key;

public class MyExpBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public MyExpData data;
	@Key
	public String ret;
}
