/*
 * Parsed num string with one nested ExpDetailModel under ex_class.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class OtherExpModel {
    @Key
    public String num;
    @Key
    public ExpDetailModel ex_class;
}
