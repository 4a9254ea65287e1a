/*
 * JSON response wrapper: error fields and ret, with a CommentData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.CommentData;
import com.google.api.client.util.Key;

public class CommentBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public CommentData data;
	@Key
	public String ret;
}
