/*
 * Extends ExpModel with stime, state and recep_id strings parsed by key.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class MyExpModel extends ExpModel implements Serializable {
    @Key
    public String stime;
    @Key
    public String state;
    @Key
    public String recep_id;
}
