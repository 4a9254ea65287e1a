/*
 * Parsed topic entry that keeps its ids, text, author, reply count and timestamps as strings, with
 * its pictures as CirclePicModel entries that each carry their own width and height.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class CircleModel implements Serializable {
    @Key
    public String topic_id;
    @Key
    public String content;
    @Key
    public String created;
    @Key
    public String avatar;
    @Key
    public String nickname;
    @Key
    public String reply_num;
    @Key
    public String title;
    @Key
    public ArrayList<CirclePicModel> pics;
    @Key
    public String lastupdate;
    @Key
    public String edit;
    @Key
    public String type;
}
