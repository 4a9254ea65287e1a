/*
 * JSON response wrapper mapped by @Key field names, holding a BabyInfoData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.BabyInfoData;
import com.google.api.client.util.Key;

/**
 * 孩子详细信息的 Bean
 */
public class BabyInfoBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public BabyInfoData data;
	@Key
	public String ret;
}
