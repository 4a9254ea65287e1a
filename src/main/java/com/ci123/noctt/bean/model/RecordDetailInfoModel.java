/*
 * Parsed record detail that keeps video_id, play_url, thumb, desc, city, privilege, dated, the tag
 * fields and rel_name as strings, plus RecordDetailPhotoModel pictures that each carry a url, a
 * url_nail and a size.
 */
package com.ci123.noctt.bean.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class RecordDetailInfoModel {
    @Key
    public String video_id;
    @Key
    public String desc;
    @Key
    public String city;
    @Key
    public String privilege;
    @Key
    public String play_url;
    @Key
    public String dated;
    @Key
    public String thumb;
    @Key
    public String tag_id;
    @Key
    public String tag_pic;
    @Key
    public String tag_title;
    @Key
    public String rel_name;
    @Key
    public ArrayList<RecordDetailPhotoModel> pics;
}
