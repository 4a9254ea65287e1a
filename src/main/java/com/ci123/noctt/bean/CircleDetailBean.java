/*
 * Response envelope mapped by @Key field names, carrying a CircleDetailData payload in data.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.CircleDetailData;
import com.google.api.client.util.Key;

public class CircleDetailBean {
    @Key
    public String err_msg;
    @Key
    public String err_type;
    @Key
    public CircleDetailData data;
    @Key
    public String ret;
}
