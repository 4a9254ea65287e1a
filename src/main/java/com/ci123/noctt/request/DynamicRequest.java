/*
 * Fixes this request's response type to DynamicListBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.DynamicListBean;

public class DynamicRequest extends BaseSpiceRequest<DynamicListBean> {
	
	public DynamicRequest() {
		super(DynamicListBean.class);
	}
	
}
