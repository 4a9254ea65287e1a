package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.UniversalData;
import com.google.api.client.util.Key;

/**
 * Envelope of the answers that carry no payload of their own: ret "1" means success, otherwise
 * err_msg tells why. Parsed by Gson (Retrofit) and by the @Key parser (RoboSpice) alike.
 */
public class UniversalBean {
    @Key
    private String ret;
    @Key
    private String err_msg;
    @Key
    private String err_type;
    @Key
    private UniversalData data;

    public String getRet() {
        return ret;
    }

    public String getErr_msg() {
        return err_msg;
    }
}
