/*
 * Groups next_page and more strings, a SingleShowMyModel under my, a SingleShowInfoModel list
 * under shows, a ShowShareModel and a ShowDetailModel, each bound by field name.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.ShowDetailModel;
import com.ci123.noctt.bean.model.ShowShareModel;
import com.ci123.noctt.bean.model.SingleShowInfoModel;
import com.ci123.noctt.bean.model.SingleShowMyModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class SingleShowData {
	@Key
	public String next_page;
	@Key
	public String more;
	@Key
	public SingleShowMyModel my;
	@Key
	public ArrayList<SingleShowInfoModel> shows;
	@Key
	public ShowShareModel share;

	@Key
	public ShowDetailModel show_detail;
}
