/*
 * Fixes this request's response type to ModifyDataBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.ModifyDataBean;

public class GetUserDataRequest extends BaseSpiceRequest<ModifyDataBean> {
	
	public GetUserDataRequest() {
		super(ModifyDataBean.class);
	}

}
