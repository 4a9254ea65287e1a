/*
 * Fixes this request's response type to BabyInviteCodeBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.BabyInviteCodeBean;

public class BabyInviteCodeRequest extends BaseSpiceRequest<BabyInviteCodeBean> {

	public BabyInviteCodeRequest() {
		super(BabyInviteCodeBean.class);
	}
	
}
