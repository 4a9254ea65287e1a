/*
 * Holds a DynamicModel list with more and lastid strings, each taken from the same-named JSON key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.DynamicModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class DynamicListData {

	@Key
	public ArrayList<DynamicModel> lists;

	@Key
	public String more;

	@Key
	public String lastid;
}
