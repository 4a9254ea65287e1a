/*
 * Fixes this request's response type to SplashBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.SplashBean;

public class SplashRequest extends BaseSpiceRequest<SplashBean> {
	
	public SplashRequest() {
		super(SplashBean.class);
	}
	
}
