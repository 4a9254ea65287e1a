/*
 * Response envelope whose @Key fields mirror the JSON keys, with a BabyInviteCodeData payload in
 * data.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.BabyInviteCodeData;
import com.google.api.client.util.Key;

public class BabyInviteCodeBean {
    @Key
    public String err_msg;
    @Key
    public String err_type;
    @Key
    public BabyInviteCodeData data;
    @Key
    public String ret;
}
