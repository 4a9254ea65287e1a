/*
 * Gives subclasses toJson, which serializes the runtime object's fields with a new Gson instance
 * on each call.
 */
package com.ci123.noctt.bean.model;

import com.google.gson.Gson;

/**
 * Model Base class
 */
public class BaseModel {
	/**
	 * 获取该模型对应的json数据.
	 */
	public String toJson() {
		Gson osunGson = new Gson();
		return osunGson.toJson(this);

	}
}
