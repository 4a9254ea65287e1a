/*
 * JSON response wrapper whose data field is parsed as a BabyShowListData, alongside the error
 * fields and ret.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.BabyShowListData;
import com.google.api.client.util.Key;

public class BabyShowBean {
    @Key
    public String err_msg;
    @Key
    public String err_type;
    @Key
    public BabyShowListData data;
    @Key
    public String ret;
}
