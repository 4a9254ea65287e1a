/*
 * Parsed comment with the author's name and logo, a date, the text, a score string and picture
 * urls.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class CommentModel {
    @Key
    public String name;
    @Key
    public String dated;
    @Key
    public String logo;
    @Key
    public String content;
    @Key
    public String score;
    @Key
    public ArrayList<String> pics;

}
