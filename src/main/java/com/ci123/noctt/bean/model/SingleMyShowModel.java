/*
 * The current user's entry in one show: rank, counts, state and two image sizes, all as strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class SingleMyShowModel {
    /**
     * The only boolean and the only field with a default; it stays false unless the response sets
     * it.
     */
    @Key
    public boolean checked = false;
    @Key
    public String beat_num;
    @Key
    public String join;
    @Key
    public String join_num;
    @Key
    public String zan_num;
    @Key
    public String rank;
    @Key
    public String show_state;
    @Key
    public String show_img;
    @Key
    public String show_img_s;
    @Key
    public String show_id;
    @Key
    public String end;
    @Key
    public String send_zan;
}
