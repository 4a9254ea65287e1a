/*
 * Three ShowModel sections parsed from the keys first, name and bigbelly.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

/**
 * 首页model
 */
public class DisplayModel implements Serializable {
    @Key
    public ShowModel first;

    @Key
    public ShowModel name;

    @Key
    public ShowModel bigbelly;

}
