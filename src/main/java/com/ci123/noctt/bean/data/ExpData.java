/*
 * Holds an ExpListModel list under lists and a more string, each mapped by key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.ExpListModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class ExpData {

	@Key
	public String more;
	
	@Key
	public ArrayList<ExpListModel> lists;
}
