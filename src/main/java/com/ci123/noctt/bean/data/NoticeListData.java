/*
 * Payload of the notice list answer, a list of NoticeModel entries.
 */
package com.ci123.noctt.bean.data;

import com.ci123.noctt.bean.model.NoticeModel;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class NoticeListData {
	public ArrayList<NoticeModel> lists;
}
