/*
 * One candidate name with its score fields, all strings, plus a nested ShareModel, which also
 * implements Serializable as this class does.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class SingleAlternativeModel implements Serializable {
    @Key
    public String name_id;
    @Key
    public String star;
    @Key
    public String surname;
    @Key
    public String personalname;
    @Key
    public String score;
    @Key
    public String score_num;
    @Key
    public String sex;
    @Key
    public ShareModel share;
}
