/*
 * Response envelope mapped by @Key field names, carrying a CirclePublishData payload in data.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.CirclePublishData;
import com.google.api.client.util.Key;

public class CirclePublishBean {
    @Key
    public String err_msg;
    @Key
    public String err_type;
    @Key
    public CirclePublishData data;
    @Key
    public String ret;
}
