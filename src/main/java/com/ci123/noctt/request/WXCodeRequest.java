/*
 * Declares a request whose JSON response is parsed into WXCodeBean.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.WXCodeBean;

public class WXCodeRequest extends BaseSpiceRequest<WXCodeBean>{
	public WXCodeRequest() {
		super(WXCodeBean.class);
	}
}
