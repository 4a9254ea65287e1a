/*
 * Serializable, so each item in lists must also be serializable, or writing this object throws
 * NotSerializableException.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 宝宝起名结果列表Model
 */
public class TestNameResultDetailModel implements Serializable{
    @Key
    public ArrayList<NameResultDetailItemModel> lists ;//起名结果列表
    @Key
    public String total;//名字总分
    @Key
    public String name;//名字
}
