/*
 * Adds cal_id, stime, teacher and sign to LessonModel; LessonRecordInnerModel builds on this
 * class.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class MyLessonInnerModel extends LessonModel implements Serializable {
    @Key
    public String cal_id;
    @Key
    public String stime;
    @Key
    public String teacher;
    @Key
    public String sign;
}
