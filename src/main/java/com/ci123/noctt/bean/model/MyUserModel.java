/*
 * Extends SchoolUserModel with baby_id, feed_num, consume_cost, consume_left and branch_title
 * strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class MyUserModel extends SchoolUserModel {
    @Key
    public String baby_id;
    @Key
    public String feed_num;
    @Key
    public String consume_cost;
    @Key
    public String consume_left;
    @Key
    public String branch_title;
}
