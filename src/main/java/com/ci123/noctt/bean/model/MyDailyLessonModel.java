/*
 * Parsed cost, buy, give, left and deadline values, all kept as strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class MyDailyLessonModel {
    @Key
    public String cost;
    @Key
    public String buy;
    @Key
    public String give;
    @Key
    public String left;
    @Key
    public String deadline;
}
