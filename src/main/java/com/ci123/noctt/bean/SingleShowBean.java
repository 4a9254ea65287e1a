/*
 * Maps a JSON response by key: ret, err_type, err_msg strings and a SingleShowData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.SingleShowData;
import com.google.api.client.util.Key;

public class SingleShowBean {
	@Key
	public String ret;
	@Key
	public String err_type;
	@Key
	public String err_msg;
	@Key
	public SingleShowData data;
}
