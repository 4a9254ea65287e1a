/*
 * Response envelope filled through @Key mapping with a BabyGetData payload. Unlike the other
 * envelopes here, it also extends BaseModel.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.BabyGetData;
import com.ci123.noctt.bean.model.BaseModel;
import com.google.api.client.util.Key;

public class BabyGetBean extends BaseModel {
    @Key
    public String err_msg;
    @Key
    public String err_type;
    @Key
    public BabyGetData data;
    @Key
    public String ret;
}
