/*
 * Serializable holder for a user's avatar and counts. The counts arrive as strings, so arithmetic
 * needs a conversion first.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * 宝贝秀 singleShow
 */
public class ShowUserInfoModel implements Serializable {
    @Key
    public String avatar;
    @Key
    public String zan_num;
    @Key
    public String show_num;
    @Key
    public String send_zan;
}
