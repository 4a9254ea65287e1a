/*
 * Maps a JSON response by key: ret, err_type, err_msg strings and a TeacherData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.TeacherData;
import com.google.api.client.util.Key;

public class TeacherBean {

	@Key
	public String ret;

	@Key
	public String err_type;

	@Key
	public String err_msg;

	@Key
	public TeacherData data;
}
