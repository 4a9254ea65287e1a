/*
 * Holds a ShowUserInfoModel and a SingleMyShowModel list, each read by key. Java serialization
 * succeeds only if those model types are serializable too.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.ShowUserInfoModel;
import com.ci123.noctt.bean.model.SingleMyShowModel;
import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class MyShowInfoData implements Serializable {

	@Key
	public ShowUserInfoModel user;

	@Key
	public ArrayList<SingleMyShowModel> shows;
}
