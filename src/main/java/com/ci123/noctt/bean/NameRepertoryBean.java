/*
 * Response envelope whose @Key fields mirror the JSON keys, with a NameRepertoryData payload in
 * data.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.NameRepertoryData;
import com.google.api.client.util.Key;

public class NameRepertoryBean {
    @Key
    public String err_msg;
    @Key
    public String err_type;
    @Key
    public NameRepertoryData data;
    @Key
    public String ret;
}
