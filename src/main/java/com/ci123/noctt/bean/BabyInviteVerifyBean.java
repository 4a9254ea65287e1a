/*
 * Response envelope whose @Key fields mirror the JSON keys, with a BabyInviteVerifyData payload in
 * data.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.BabyInviteVerifyData;
import com.google.api.client.util.Key;

public class BabyInviteVerifyBean {
    @Key
    public String err_msg;
    @Key
    public String err_type;
    @Key
    public BabyInviteVerifyData data;
    @Key
    public String ret;
}
