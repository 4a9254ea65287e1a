/*
 * Maps a JSON response by key: ret, err_type, err_msg strings, with a CirclePicModel held directly
 * as the data payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.model.CirclePicModel;
import com.google.api.client.util.Key;

public class UploadCircleBean {

	@Key
	public String ret;

	@Key
	public String err_type;

	@Key
	public String err_msg;

	@Key
	public CirclePicModel data;
}
