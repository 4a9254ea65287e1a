/*
 * Holds the notice list answer's status fields and its payload, and only data can be read from
 * outside.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.NoticeListData;

/**
 * Answer of the notice list.
 */
public class NoticeListBean {
	private String ret;
	private String err_msg;
	private String err_type;
	private NoticeListData data;

	public NoticeListData getData() {
		return data;
	}
}
