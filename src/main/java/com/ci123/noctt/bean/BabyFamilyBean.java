/*
 * JSON response wrapper: err_msg, err_type and ret, with a BabyFamilyData payload in data.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.BabyFamilyData;
import com.google.api.client.util.Key;

public class BabyFamilyBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public BabyFamilyData data;
	@Key
	public String ret;
}
