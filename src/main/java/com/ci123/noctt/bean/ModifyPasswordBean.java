package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.ModifyPasswordData;
import com.google.api.client.util.Key;

/**
 * Answer of the password change: ret "1" means the password was changed, otherwise err_msg tells
 * why.
 */
public class ModifyPasswordBean {
	@Key
	private String ret;
	@Key
	private String err_msg;
	@Key
	private String err_type;
	@Key
	private ModifyPasswordData data;

	public String getRet() {
		return ret;
	}

	public String getErr_msg() {
		return err_msg;
	}
}
