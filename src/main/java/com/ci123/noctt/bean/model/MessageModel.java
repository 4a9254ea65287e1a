/*
 * Parsed message with feedid, userid, nickname, avatar, type, content, dated, thumb and desc, all
 * as strings.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

public class MessageModel {
    @Key
    public String feedid;
    @Key
    public String userid;
    @Key
    public String nickname;
    @Key
    public String avatar;
    @Key
    public String type;
    @Key
    public String content;
    @Key
    public String dated;
    @Key
    public String thumb;
    @Key
    public String desc;

}
