/*
 * Plain holder for a title, content, time and avatar path, with an int num.
 */
package com.ci123.noctt.bean.model;

/**
 * 消息界面使用model
 */
public class MyMessageModel {
    public String avtarPath;
    public String title;
    public int num;
    public String content;
    public String time;
}
