/*
 * Fixes this request's response type to DynamicDetailBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.DynamicDetailBean;

public class DynamicDetailRequest extends BaseSpiceRequest<DynamicDetailBean> {
	
	public DynamicDetailRequest() {
		super(DynamicDetailBean.class);
	}

}
