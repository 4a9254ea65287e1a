/*
 * Wraps a picture list, keeping the caller's list reference rather than a copy.
 */
package com.ci123.noctt.bean.model;

import java.util.ArrayList;

/**
 * 日志中的图片
 */
public class DaylyModel {
    public ArrayList<String> pics;

    public DaylyModel(ArrayList<String> para_pics) {
        pics = para_pics;
    }
}
