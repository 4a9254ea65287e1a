/*
 * Holds a num string plus two lists, BornModel entries under lists and BornRankModel entries under
 * rank, each mapped by JSON key.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.BornModel;
import com.ci123.noctt.bean.model.BornRankModel;
import com.google.api.client.util.Key;

import java.util.ArrayList;

public class BornData {

	@Key
	public String num;

	@Key
	public ArrayList<BornModel> lists;

	@Key
	public ArrayList<BornRankModel> rank;
}
