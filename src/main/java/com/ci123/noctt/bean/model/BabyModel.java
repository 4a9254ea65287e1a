/*
 * Per-baby record parsed from JSON, keeping every value as a string, including flags such as
 * can_up and checked, plus a nested BabyTipModel under tips; toJson is inherited from BaseModel.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class BabyModel extends BaseModel implements Serializable {
    @Key
    public String baby_id;
    @Key
    public String rel_name;
    @Key
    public String name;
    @Key
    public String avatar;
    @Key
    public String sex;
    @Key
    public String babyage;
    @Key
    public String record_num;
    @Key
    public String rel_num;
    @Key
    public String bstate;
    @Key
    public String bg_url;
    @Key
    public String can_up;
    @Key
    public String checked;

    @Key
    public BabyTipModel tips;


}
