/*
 * Extends ExpModel with a class_imgs list of picture urls and an apply string.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class ExpDetailModel extends ExpModel {
    @Key
    public ArrayList<String> class_imgs;
    @Key
    public String apply;
}
