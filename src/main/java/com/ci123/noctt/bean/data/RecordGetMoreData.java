/*
 * Holds a page string, a RecordModel list under record and a more string, each filled by key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.RecordModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class RecordGetMoreData {

	@Key
	public String page;

	@Key
	public ArrayList<RecordModel> record;

	@Key
	public String more;
}
