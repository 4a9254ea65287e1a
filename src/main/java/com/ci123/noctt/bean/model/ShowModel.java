/*
 * Serializable holder for a flag and its description, both read as strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class ShowModel implements Serializable {
    /**
     * has : YES/NO
     * desc : 说明
     */
    @Key
    public String has;
    @Key
    public String desc;
}
