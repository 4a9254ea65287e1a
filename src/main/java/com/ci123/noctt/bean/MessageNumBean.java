/*
 * JSON response wrapper: error fields and ret, with a MessageNumData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.MessageNumData;
import com.google.api.client.util.Key;

public class MessageNumBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public MessageNumData data;
	@Key
	public String ret;
}
