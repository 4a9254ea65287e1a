/*
 * Fixes this request's response type to MessageBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.MessageBean;

public class MessageRequest extends BaseSpiceRequest<MessageBean> {
	
	public MessageRequest() {
		super(MessageBean.class);
	}
	
}
