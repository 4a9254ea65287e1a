/*
 * Fixes this request's response type to ModifyPasswordBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.ModifyPasswordBean;

public class ModifyPasswordRequest extends BaseSpiceRequest<ModifyPasswordBean> {

	public ModifyPasswordRequest() {
		super(ModifyPasswordBean.class);
	}
	
}
