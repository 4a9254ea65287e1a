/*
 * Fixes this request's response type to BabyInviteVerifyBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.BabyInviteVerifyBean;

public class BabyInviteVerifyRequest extends BaseSpiceRequest<BabyInviteVerifyBean> {
	
	public BabyInviteVerifyRequest() {
		super(BabyInviteVerifyBean.class);
	}

}
