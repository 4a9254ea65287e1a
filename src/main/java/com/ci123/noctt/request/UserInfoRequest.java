package com.ci123.noctt.request;

import com.ci123.noctt.bean.UserInfoBean;

/**
 * Passes the result type so the response is parsed into UserInfoBean.
 */
public class UserInfoRequest extends BaseSpiceRequest<UserInfoBean> {
	public UserInfoRequest() {
		super(UserInfoBean.class);
	}

}
