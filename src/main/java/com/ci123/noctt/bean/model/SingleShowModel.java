/*
 * Serializable summary of one show as listed, with its state, image, id, type, title and dates.
 * All are strings with no defaults.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class SingleShowModel implements Serializable {
    @Key
    public String join_num;
    @Key
    public String show_state;
    @Key
    public String show_img;
    @Key
    public String show_id;
    @Key
    public String type;
    @Key
    public String start;
    @Key
    public String end;
    @Key
    public String title;
}
