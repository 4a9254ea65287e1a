/*
 * Response envelope whose @Key fields mirror the JSON keys, with a NameResultData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.NameResultData;
import com.google.api.client.util.Key;

public class NameResultBean {
    @Key
    public String err_msg;
    @Key
    public String err_type;
    @Key
    public NameResultData data;
    @Key
    public String ret;
}
