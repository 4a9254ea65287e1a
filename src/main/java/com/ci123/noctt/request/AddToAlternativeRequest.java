/*
 * Fixes this request's response type to AddToAlternativeBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.AddToAlternativeBean;

public class AddToAlternativeRequest extends BaseSpiceRequest<AddToAlternativeBean> {

	public AddToAlternativeRequest() {
		super(AddToAlternativeBean.class);
	}
	
}
