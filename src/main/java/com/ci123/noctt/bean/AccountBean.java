package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.AccountData;
import com.google.api.client.util.Key;

/**
 * The accounts answer: data lists the accounts of one login.
 */
public class AccountBean {
	@Key
	public String ret;
	@Key
	public String err_type;
	@Key
	public String err_msg;
	@Key
	public AccountData data;
}
