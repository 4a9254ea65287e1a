/*
 * Parsed picture url with its height and width, all kept as strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class CirclePicModel implements Serializable {
    @Key
    public String height;
    @Key
    public String width;
    @Key
    public String url;
}
