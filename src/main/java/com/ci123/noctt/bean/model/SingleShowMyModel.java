/*
 * The user's own standing in a show, all values parsed as strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class SingleShowMyModel {
    @Key
    public String rank;
    @Key
    public String nickname;
    @Key
    public String send_zan;
    @Key
    public String pic;
    @Key
    public String zan_num;
}
