/*
 * Adds comment and cost strings to the fields inherited from MyLessonInnerModel.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class LessonRecordInnerModel extends MyLessonInnerModel implements Serializable {
    @Key
    public String comment;
    @Key
    public String cost;
}
