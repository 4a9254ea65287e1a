/*
 * Extends DynamicModel with two more parsed keys, both kept as strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

/**
 * 园区动态modle
 */
public class SchoolDynamicModel extends DynamicModel {
    @Key
    public String type;
    @Key
    public String comment_num;
}
