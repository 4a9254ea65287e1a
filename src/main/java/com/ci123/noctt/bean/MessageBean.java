/*
 * JSON response wrapper: error fields and ret, with a MessageData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.MessageData;
import com.google.api.client.util.Key;

public class MessageBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public MessageData data;
	@Key
	public String ret;

}
