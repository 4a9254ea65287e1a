/*
 * Fixes this request's response type to BabyFamilyBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.BabyFamilyBean;

public class BabyFamilyRequest extends BaseSpiceRequest<BabyFamilyBean> {

	public BabyFamilyRequest() {
		super(BabyFamilyBean.class);
	}
	
}
