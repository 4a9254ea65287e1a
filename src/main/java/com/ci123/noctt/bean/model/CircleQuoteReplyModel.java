/*
 * Quoted-reply block nested in a reply, where has is a string flag; it is read from JSON or set by
 * the three-argument constructor.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class CircleQuoteReplyModel {
    @Key
    public String has;
    @Key
    public String reply_author;
    @Key
    public String reply_content;

    /**
     * Empty constructor for reflection-based parsing.
     */
    public CircleQuoteReplyModel(){}
    /**
     * 引用回复构造函数
     */
    public CircleQuoteReplyModel(String hasQuote , String name , String cont ){
        has = hasQuote;
        reply_author = name;
        reply_content = cont;
    }
}
