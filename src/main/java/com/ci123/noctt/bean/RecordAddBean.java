/*
 * Response envelope with a RecordAddData payload. ret is typed Object, so it accepts whatever JSON
 * type arrives.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.RecordAddData;
import com.google.api.client.util.Key;

public class RecordAddBean {
    @Key
    public String err_msg;
    @Key
    public String err_type;
    @Key
    public RecordAddData data;
    @Key
    public Object ret;
}
