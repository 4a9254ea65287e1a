/*
 * Parsed sdate with its list of MyLessonInnerModel entries.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class MyLessonOuterModel {
    @Key
    public String sdate;
    @Key
    public ArrayList<MyLessonInnerModel> lists;
}
