package com.ci123.noctt.request;

import com.ci123.noctt.bean.UserCenterBean;

/**
 * Passes the result type so the response is parsed into UserCenterBean (the user answer with userinfos).
 */
public class UserInfoRequest extends BaseSpiceRequest<UserCenterBean> {
	public UserInfoRequest() {
		super(UserCenterBean.class);
	}

}
