/*
 * Fixes this request's response type to BranchDetailBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.BranchDetailBean;

public class BranchDetailRequest extends BaseSpiceRequest<BranchDetailBean> {

	public BranchDetailRequest() {
		super(BranchDetailBean.class);
	}
	
}
