/*
 * Holds one picture source path in a plain field with no JSON mapping.
 */
package com.ci123.noctt.bean.model;

/**
 * 商城体验评论图片上传model
 */
public class CommentUpLoadPicsModel {
    public String picSrc;
}
