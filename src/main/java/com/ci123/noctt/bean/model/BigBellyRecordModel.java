/*
 * Parsed month and yun_week header with the BigBellyModel entries listed under it.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class BigBellyRecordModel implements Serializable {
    @Key
    public String month;
    @Key
    public String yun_week;
    @Key
    public ArrayList<BigBellyModel> lists;
}
