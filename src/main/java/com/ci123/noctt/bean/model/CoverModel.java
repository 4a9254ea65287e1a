/*
 * Pairs an int resource id with a selection flag that starts as false.
 */
package com.ci123.noctt.bean.model;

public class CoverModel {
    public int resourceId;
    public boolean selected = false;
}
