/*
 * Client-built row pairing an int type and a date with a MyLessonInnerModel, all set through the
 * constructor.
 */
package com.ci123.noctt.bean.model;

//流式布局
public class MyLessonModel {
    public int type;
    public String date;
    public MyLessonInnerModel inner;

    public MyLessonModel(int para_type, String para_date, MyLessonInnerModel para_inner) {
        this.type = para_type;
        this.date = para_date;
        this.inner = para_inner;
    }
}
