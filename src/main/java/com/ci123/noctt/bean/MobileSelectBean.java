package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.MobileSelectData;

/**
 * Answer of the lookup by phone number: data lists the branches (schools) and babies on it.
 */
public class MobileSelectBean {
	private String ret;
	private String err_msg;
	private String err_type;
	private MobileSelectData data;

	public String getRet() {
		return ret;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public MobileSelectData getData() {
		return data;
	}
}
