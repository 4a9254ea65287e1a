/*
 * Parsed stime string paired with a target_id.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class ExpTimeModel {
    @Key
    public String stime;
    @Key
    public String target_id;
}
