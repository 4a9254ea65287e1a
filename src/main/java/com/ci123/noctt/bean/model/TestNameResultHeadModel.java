/*
 * Serializable header for a name result: several string lists beside two single strings. Nothing
 * here keeps the lists the same length, so pairing pinyin and name by index relies on the
 * response.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 宝宝起名结果的title Model
 */
public class TestNameResultHeadModel implements Serializable {

    @Key
    public ArrayList<String> name_com ;
    @Key
    public ArrayList<String> pinyin;//名字拼音
    @Key
    public ArrayList<String> name;//名字
    @Key
    public String sancai;//三才
    @Key
    public String jixiong;//吉凶
    @Key
    public ArrayList<String> wuxing;//五行
    @Key
    public ArrayList<String> name_strokes_com;//名字笔画，吉星/凶星
    @Key
    public ArrayList<String> name_strokes;//名字笔画
}
