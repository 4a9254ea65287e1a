/*
 * Parsed sdate with the LessonRecordInnerModel entries grouped under it.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class LessonRecordOutModel {
    @Key
    public String sdate;
    @Key
    public ArrayList<LessonRecordInnerModel> lists;
}
