/*
 * Share fields for a show; unlike ShareModel, it has no defaults and no actid.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

/**
 * 宝贝秀 分享 Model
 */
public class ShowShareModel {
    @Key
    public String title;
    @Key
    public String content;
    @Key
    public String pic;
    @Key
    public String url;
}
