package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class SingleShowInfoModel {
    /**
     * rank : 12
     * zan_num : 0
     * nickname : fn
     * has_zan : N
     * desc : desc
     * send_zan :0
     * feedid : 31628
     * thumb : pic
     * pics : [{"pic":"pic","pic_l":"pic"},{"pic":"pic","pic_l":"pic"}]
     * is_my : N
     */
    @Key
    public String feedid;
    @Key
    public String nickname;
    @Key
    public String desc;
    @Key
    public String zan_num;
    @Key
    public String send_zan;
    /**
     * has_zan and is_my hold flag strings such as N, as in the sample above; compare them as
     * strings.
     */
    @Key
    public String has_zan;
    @Key
    public String rank;
    @Key
    public String thumb;
    @Key
    public String is_my;
    @Key
    public String height;
    @Key
    public String width;

    /**
     * Each item is a BigPic, like the pic and pic_l pairs in the sample.
     */
    @Key
    public ArrayList<BigPic> pics;

}
