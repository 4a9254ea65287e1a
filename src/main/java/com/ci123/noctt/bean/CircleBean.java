/*
 * Response envelope mapped by @Key field names, carrying a CircleData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.CircleData;
import com.google.api.client.util.Key;

public class CircleBean {
    @Key
    public String err_msg;
    @Key
    public String err_type;
    @Key
    public CircleData data;
    @Key
    public String ret;
}
