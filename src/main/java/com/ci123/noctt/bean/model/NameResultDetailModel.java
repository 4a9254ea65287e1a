/*
 * Parsed total and name strings with a list of NameResultDetailItemModel title and content pairs.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class NameResultDetailModel implements Serializable {
    @Key
    public String total;
    @Key
    public String name;
    @Key
    public ArrayList<NameResultDetailItemModel> lists;

}
