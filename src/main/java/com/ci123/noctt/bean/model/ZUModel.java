/*
 * Holder for a single parsed key, baby_name, null until filled.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class ZUModel {

    @Key
    public String baby_name;
}
