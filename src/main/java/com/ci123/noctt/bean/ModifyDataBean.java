/*
 * JSON response wrapper whose data field is parsed as UserData.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.UserData;
import com.google.api.client.util.Key;

public class ModifyDataBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public UserData data;
	@Key
	public String ret;
}
