/*
 * Carries one suc string, which the JSON parser fills through the @Key mapping.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

public class UniversalData {
    @Key
    private String suc;

    public String getSuc() {
        return suc;
    }

    public void setSuc(String suc) {
        this.suc = suc;
    }
}
