/*
 * Parsed picture with itemid, url and url_nail, and with height and width kept as strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class RecordDetailPhotoModel {
    @Key
    public String itemid;
    @Key
    public String height;
    @Key
    public String url;
    @Key
    public String width;
    @Key
    public String url_nail;

}
