/*
 * Holds page and more strings alongside a records list of BigBellyRecordModel, each field filled
 * from the same-named JSON key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.BigBellyRecordModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class BigBellyData {

	@Key
	public String page;

	@Key
	public String more;

	@Key
	public ArrayList<BigBellyRecordModel> records;
}
