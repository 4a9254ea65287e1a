/*
 * Combines a MyUserModel under user, a RecordModel list under record and a more string, each
 * mapped by key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.MyUserModel;
import com.ci123.noctt.bean.model.RecordModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class MyData {

	@Key
	public MyUserModel user;

	@Key
	public ArrayList<RecordModel> record;

	@Key
	public String more;
}
