package com.ci123.noctt.request;

import com.ci123.noctt.bean.AccountBean;

/**
 * Result type is AccountBean; the class passed to super must match it.
 */
public class AccountRequest extends BaseSpiceRequest<AccountBean> {

	public AccountRequest() {
		super(AccountBean.class);
	}

	
}
