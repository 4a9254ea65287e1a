/*
 * Six score values, each a string with no default. A missing key stays null, and arithmetic needs
 * a conversion first.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * 宝宝起名结果得分Model
 */
public class TestNameResultScoreModel implements Serializable{
    @Key
    public String tian ;//天格
    @Key
    public String di;//地格
    @Key
    public String ren;//人格
    @Key
    public String wai;//外格
    @Key
    public String zong;//总格
    @Key
    public String fen;//格分
}
