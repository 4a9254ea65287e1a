/*
 * Combines a ZUModel under zu_info, one CircleModel under topic and a CirCleReplyModel list under
 * replys, with more and last_id strings. Every field is bound to the JSON key of the same name.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.CirCleReplyModel;
import com.ci123.noctt.bean.model.CircleModel;
import com.ci123.noctt.bean.model.ZUModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class CircleDetailData {

	@Key
	public ZUModel zu_info;

	@Key
	public CircleModel topic;

	@Key
	public ArrayList<CirCleReplyModel> replys;

	@Key
	public String more;

	@Key
	public String last_id;
}
