/*
 * Client-built row holding an int type, a date, an int count and a LessonRecordInnerModel, all set
 * through the constructor.
 */
package com.ci123.noctt.bean.model;

public class LessonRecordModel {
    public int type;
    public String date;
    public int count;
    public LessonRecordInnerModel inner;

    public LessonRecordModel(int para_type, String para_date, int para_count, LessonRecordInnerModel para_inner) {
        this.type = para_type;
        this.date = para_date;
        this.count = para_count;
        this.inner = para_inner;
    }
}
