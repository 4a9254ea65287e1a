/*
 * Declares a request whose response the base request parses into UniversalBean.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.UniversalBean;

public class UniversalRequest extends BaseSpiceRequest<UniversalBean> {

	public UniversalRequest() {
		super(UniversalBean.class);
	}


}
