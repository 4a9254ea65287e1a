/*
 * Fixes this request's response type to StartBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.StartBean;

public class StartRequest extends BaseSpiceRequest<StartBean> {
	
	public StartRequest() {
		super(StartBean.class);
	}
	
}
