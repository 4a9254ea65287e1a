/*
 * Parsed feedid, pic, bstate and ShareModel, matching BigBellyModel field for field.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class BigBellyViewModel implements Serializable {
    @Key
    public String feedid;
    @Key
    public String pic;
    @Key
    public String bstate;
    @Key
    public ShareModel share;
}
