/*
 * Extends LessonModel with a join string and a list of course_pics urls.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class LessonDetailModel extends LessonModel {
    @Key
    public String join;
    @Key
    public ArrayList<String> course_pics;
}
