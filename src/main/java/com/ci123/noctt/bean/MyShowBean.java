/*
 * JSON response wrapper whose data field is parsed as MyShowInfoData, beside the error fields.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.MyShowInfoData;
import com.google.api.client.util.Key;

public class MyShowBean {
    @Key
    public String err_msg;
    @Key
    public String err_type;
    @Key
    public MyShowInfoData data;
    @Key
    public String ret;
}
