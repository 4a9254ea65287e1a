/*
 * JSON response wrapper: error fields and ret, with a CityInfoData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.CityInfoData;
import com.google.api.client.util.Key;

public class CityInfoBean {

	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public CityInfoData data;
	@Key
	public String ret;
}
