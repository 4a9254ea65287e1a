/*
 * Declares a request whose JSON response is parsed into ValidateBean.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.ValidateBean;

public class ValidateRequest extends BaseSpiceRequest<ValidateBean>{

	public ValidateRequest() {
		super(ValidateBean.class);
	}
}
