/*
 * Fixes this request's response type to MessageNumBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.MessageNumBean;

public class MessageNumRequest extends BaseSpiceRequest<MessageNumBean> {

	public MessageNumRequest() {
		super(MessageNumBean.class);
	}
	
}
