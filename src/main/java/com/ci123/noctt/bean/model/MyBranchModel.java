/*
 * Extends BranchModel with new_active_num, babyname, left and cost, each parsed as a string.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class MyBranchModel extends BranchModel implements Serializable {
    @Key
    public String new_active_num;
    @Key
    public String babyname;
    @Key
    public String left;
    @Key
    public String cost;
}
