/*
 * Reply entry that is either parsed from JSON through @Key or built in code with the
 * eight-argument constructor.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class CirCleReplyModel {
    @Key
    public String reply_id;
    @Key
    public String avatar;
    @Key
    public String nickname;
    @Key
    public String content;
    @Key
    public ArrayList<String> pics;
    @Key
    public CircleQuoteReplyModel increply;
    @Key
    public String floor;
    @Key
    public String created;

    /**
     * Declaring the other constructor removes the implicit one, so this empty constructor is what
     * lets reflection-based parsing create instances.
     */
    public CirCleReplyModel(){}

    /**
     * Copies each argument, in order, into its field; the pics list and the quote object are
     * shared, not copied.
     */
    public CirCleReplyModel(String replyID , String imgUrl , String name , String cont , ArrayList<String> imgPics , CircleQuoteReplyModel quotemodle , String floorNum , String time ) {
        this.reply_id = replyID;
        this.avatar = imgUrl;
        this.nickname = name;
        this.content = cont;
        this.pics = imgPics;
        this.increply = quotemodle;
        this.floor = floorNum;
        this.created = time;
    }


}
