/*
 * Response envelope whose @Key fields are filled from same-named JSON keys, carrying an
 * AddToAlternativeData payload.
 */
package com.ci123.noctt.bean;

import com.ci123.noctt.bean.data.AddToAlternativeData;
import com.google.api.client.util.Key;

public class AddToAlternativeBean {
    @Key
    public String err_msg;
    @Key
    public String err_type;
    @Key
    public AddToAlternativeData data;
    @Key
    public String ret;
}
