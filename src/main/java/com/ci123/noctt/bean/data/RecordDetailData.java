/*
 * Read by key into a RecordDetailInfoModel under record, a RecordDetailBabyModel under baby, a
 * RecordReplyModel list under comments and a string list under zans, along with many plain strings
 * such as zan_num and comment_lastid.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.RecordDetailBabyModel;
import com.ci123.noctt.bean.model.RecordDetailInfoModel;
import com.ci123.noctt.bean.model.RecordReplyModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class RecordDetailData {

	@Key
	public String type;

	@Key
	public String can_up;

	@Key
	public String zan_num;

	@Key
	public String comment_lastid;

	@Key
	public String comment_num;

	@Key
	public String zan_has;

	@Key
	public RecordDetailInfoModel record;

	@Key
	public ArrayList<RecordReplyModel> comments;

	@Key
	public String comment_more;

	/**
	 * Holds plain strings, unlike comments above, which holds model objects.
	 */
	@Key
	public ArrayList<String> zans;

	@Key
	public RecordDetailBabyModel baby;

	@Key
	public String zan;

	@Key
	public String show_edit;
	
	@Key
	public String display;
}
