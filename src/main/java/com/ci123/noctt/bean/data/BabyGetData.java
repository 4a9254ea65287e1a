/*
 * Holds a baby_num string and two BabyModel lists, baby_my and baby_other, each filled from its
 * same-named key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.BabyModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class BabyGetData {

	@Key
	public String baby_num;

	@Key
	public ArrayList<BabyModel> baby_my;

	@Key
	public ArrayList<BabyModel> baby_other;
}
