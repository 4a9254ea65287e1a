/*
 * Read by key into page and more strings, a NoticeModel, a RecordModel list, a DisplayModel and an
 * ActModel.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.ActModel;
import com.ci123.noctt.bean.model.DisplayModel;
import com.ci123.noctt.bean.model.NoticeModel;
import com.ci123.noctt.bean.model.RecordModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class RecordGetData {

	@Key
	public String page;

	/**
	 * Defaults to "0", so a response without a mess_num key leaves "0" here rather than null.
	 */
	@Key
	public String mess_num = "0";

	@Key
	public String more;

	@Key
	public NoticeModel notice;

	@Key
	public ArrayList<RecordModel> record;
	
	@Key
	public DisplayModel display;
	
	@Key
	public ActModel act = null;
}
