/*
 * Parsed entry holding pic, level and desc together with nickname, avatar and bstate, all as
 * strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class BornModel {
    @Key
    public String pic;
    @Key
    public String level;
    @Key
    public String desc;
    @Key
    public String bstate;
    @Key
    public String nickname;
    @Key
    public String avatar;
}
