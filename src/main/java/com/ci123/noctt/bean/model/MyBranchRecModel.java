/*
 * Parsed entry with type, type_title, logo, title, dated and act_id, all as strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class MyBranchRecModel{
    @Key
    public String type_title;
    @Key
    public String logo;
    @Key
    public String title;
    @Key
    public String dated;
    @Key
    public String type;
    @Key
    public String act_id;
}
