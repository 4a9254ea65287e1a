/*
 * Parsed user record carrying both a user_id key and an id key.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

/**
 * 开团推荐用户信息
 */
public class StartUserModel {
    @Key
    public String user_id;
    @Key
    public String nickname;
    @Key
    public String id;
    @Key
    public String avatar;
}
