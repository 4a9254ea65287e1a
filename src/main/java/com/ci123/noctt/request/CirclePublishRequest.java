/*
 * Fixes this request's response type to CirclePublishBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.CirclePublishBean;

public class CirclePublishRequest extends BaseSpiceRequest<CirclePublishBean> {
	
	public CirclePublishRequest() {
		super(CirclePublishBean.class);
	}

}
