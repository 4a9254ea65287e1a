/*
 * Plain holder of an int index with targetId, nickName, replyContent and replyFloor strings.
 */
package com.ci123.noctt.bean.model;

//宝宝天下详情回复界面中使用到的model引用回复用
public class QuoteReplyModel {
    public int index;
    public String targetId;
    public String nickName;
    public String replyContent;
    public String replyFloor;
}
