/*
 * An Integer id plus a description, stored as given with no checks.
 */
package com.ci123.noctt.bean.model;

public class TagModel {
    public TagModel(Integer id, String desc) {
        this.id = id;
        this.desc = desc;
    }

    public Integer id;
    public String desc;

}
