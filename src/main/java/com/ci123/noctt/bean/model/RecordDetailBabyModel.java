/*
 * Parsed baby fields that start as empty strings, so missing keys stay non-null.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class RecordDetailBabyModel {
    @Key
    public String baby_id="";
    @Key
    public String name="";
    @Key
    public String avatar="";
    @Key
    public String bstate="";
}
