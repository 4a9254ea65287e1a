/*
 * Pairs a feed record with locally held reply text, keeping both references as passed in.
 */
package com.ci123.noctt.bean.model;

/**
 * 缓存评论实体
 */
public class ReplyLocalModel {
    public ReplyLocalModel(RecordModel model, String content) {
        this.record = model;
        this.content = content;
    }

    public RecordModel record;
    public String content;
}
