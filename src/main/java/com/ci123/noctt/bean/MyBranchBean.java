/*
 * JSON response wrapper: error fields and ret, with a MyBranchData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.MyBranchData;
import com.google.api.client.util.Key;

public class MyBranchBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public MyBranchData data;
	@Key
	public String ret;
}
