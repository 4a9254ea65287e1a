/*
 * Parsed summary of a show. All values, counts and dates included, are strings with no default, so
 * a missing key leaves null.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

/**
 * 宝贝秀首页
 */
public class ShowDetailModel {
    @Key
    public String title;
    @Key
    public String desc;
    @Key
    public String start;
    @Key
    public String end;
    @Key
    public String pic;
    @Key
    public String join;
    @Key
    public String prize;
    @Key
    public String join_num;
    @Key
    public String zan_left;
    @Key
    public String show_state;
}
