/*
 * Parsed entry with feedid, pic, bstate and a nested ShareModel; it has the same shape as
 * BigBellyViewModel.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class BigBellyModel implements Serializable {
    @Key
    public String feedid;
    @Key
    public String pic;
    @Key
    public String bstate;
    @Key
    public ShareModel share;


}
