/*
 * Receives url, width and height, all as strings, from a parsed JSON response.
 */
package com.ci123.noctt.bean.data;

import com.google.api.client.util.Key;

public class UploadCircleData {
    @Key
    public String url;
    @Key
    public String width;
    @Key
    public String height;
}
