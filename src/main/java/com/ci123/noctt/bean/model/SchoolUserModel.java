/*
 * Plain holder for a school user's parsed id, names and avatar; every field starts null.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

/**
 * 学校用户信息
 */
public class SchoolUserModel {
    @Key
    public String user_id;
    @Key
    public String nickname;
    @Key
    public String username;
    @Key
    public String avatar;
}
