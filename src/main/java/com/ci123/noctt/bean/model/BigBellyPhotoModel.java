/*
 * Client-built group of picture paths labelled by month and yun_week, set through its constructor.
 */
package com.ci123.noctt.bean.model;

import java.util.ArrayList;

public class BigBellyPhotoModel {
    public boolean type = true;
    public String month = "";
    public String yun_week = "";
    public ArrayList<String> pics;

    public BigBellyPhotoModel(boolean paramType, String paramMonth, String paramYun_week, ArrayList<String> imgPaths) {
        type = paramType;
        month = paramMonth;
        yun_week = paramYun_week;
        // Keeps the caller's list itself, not a copy.
        pics = imgPaths;
    }


}
