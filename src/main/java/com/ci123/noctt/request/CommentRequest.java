/*
 * Fixes this request's response type to CommentBean through the base constructor.
 */
package com.ci123.noctt.request;

import com.ci123.noctt.bean.CommentBean;

public class CommentRequest extends BaseSpiceRequest<CommentBean> {
	
	public CommentRequest() {
		super(CommentBean.class);
	}
	
}
