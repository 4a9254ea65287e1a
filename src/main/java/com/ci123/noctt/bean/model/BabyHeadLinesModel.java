/*
 * Plain avatar and text holder whose fields carry no @Key mapping.
 */
package com.ci123.noctt.bean.model;

/**
 * 我的宝宝横向头条model
 */
public class BabyHeadLinesModel {
    public String avatar;
    public String text;
}
