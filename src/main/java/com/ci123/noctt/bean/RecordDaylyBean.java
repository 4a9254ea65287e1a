/*
 * Response envelope with a RecordDaylyData payload. ret is typed Object, so any JSON type maps
 * into it.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.RecordDaylyData;
import com.google.api.client.util.Key;

public class RecordDaylyBean {
	@Key
	public String err_msg;
	@Key
	public String err_type;
	@Key
	public RecordDaylyData data;
	@Key
	public Object ret;
}
