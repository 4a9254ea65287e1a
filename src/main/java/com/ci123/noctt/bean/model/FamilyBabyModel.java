/*
 * Parsed baby entry with id, name, birth, sex, avatar and bstate, every field a string.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class FamilyBabyModel{
    @Key
    public String baby_id;
    @Key
    public String name;
    @Key
    public String birth;
    @Key
    public String sex;
    @Key
    public String avatar;
    @Key
    public String bstate;
}
