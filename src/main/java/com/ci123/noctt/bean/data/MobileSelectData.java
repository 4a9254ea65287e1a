package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.MobileBranchModel;

import java.util.ArrayList;

/**
 * 手机号对应的班级; lists is empty when the number has no account.
 */
public class MobileSelectData {
	public ArrayList<MobileBranchModel> lists;
}
