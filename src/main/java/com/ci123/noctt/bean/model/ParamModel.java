/*
 * Key and value string pair, set in the order of the constructor's arguments.
 */
package com.ci123.noctt.bean.model;

public class ParamModel {
    public String key;
    public String value;

    public ParamModel(String k, String v) {
        this.key = k;
        this.value = v;
    }
}
