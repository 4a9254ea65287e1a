/*
 * Share payload parsed by key. Each field starts as an empty string, and actid is declared Object
 * rather than String.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class ShareModel extends BaseModel implements Serializable {
    @Key
    public String title = "";
    @Key
    public String content = "";
    @Key
    public String pic = "";
    @Key
    public String url = "";
    @Key
    public Object actid = "";
}
