/*
 * Serializable user profile, including baby status and birth date. The birth date appears whole in
 * baby_birth and also split into year, month and day strings, and nothing here keeps the two forms
 * in step.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserModel implements Serializable {
    @Key
    public String user_id;
    @Key
    public String nickname;
    @Key
    public String avatar;
    @Key
    public String level;
    @Key
    /**
     * baby_st=0没有宝宝，1怀孕，2宝宝
     */
    public String baby_st;
    @Key
    public String baby_birth;

    @Key
    public String baby_birth_y;

    @Key
    public String baby_birth_m;

    @Key
    public String baby_birth_d;

    @Key
    public String mod_pwd;

    @Key
    public String info_id;

    @Key
    public String mobile;

    @Key
    public String sex;

    @Key
    public String username;
}
