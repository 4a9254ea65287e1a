/*
 * Parsed activity post whose title, date, logo, author name, text, comment_num and active_id are
 * all strings, plus a list of picture urls.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicModel implements Serializable {
    @Key
    public String title;
    @Key
    public String dated;
    @Key
    public String logo;
    @Key
    public String content;
    @Key
    public String comment_num;
    @Key
    public String active_id;
    @Key
    public String name;
    @Key
    public ArrayList<String> pics;
}
