/*
 * Holds one feed record parsed from JSON, plus a process-wide map of parsed records keyed by
 * feedid. fromCursor checks that map with the row's feed_id and parses the row's json column with
 * Gson only on a miss, caching the result. fromJson parses without touching the map. Cached
 * objects are handed out as they are, so every caller asking for the same feedid shares one
 * mutable instance until clearCache empties the map.
 */
package com.ci123.noctt.bean.model;

import android.database.Cursor;
import android.util.Log;

import com.google.api.client.util.Key;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RecordModel extends BaseModel implements Serializable {
    /**
     * Static, so entries outlive any single screen; addToCache replaces an entry with the same
     * feedid.
     */
    private static HashMap<String, RecordModel> CACHE = new HashMap<String, RecordModel>();

    public static void clearCache() {
        CACHE.clear();
        Log.d("record_model", "cache size:" + CACHE.size());
    }

    public static void addToCache(RecordModel model) {
        CACHE.put(model.feedid, model);
    }
    public static RecordModel getFromCache(String feedid) {
        return CACHE.get(feedid);
    }

    public static RecordModel fromJson(String json) {
        return new Gson().fromJson(json, RecordModel.class);
    }
    public static RecordModel fromCursor(Cursor cursor) {
        String feedId = cursor.getString(cursor.getColumnIndex("feed_id"));
        // The lookup uses the cursor's feed_id, but addToCache stores under the parsed JSON's
        // feedid, so later reads of a row hit only when both values match.
        RecordModel model = getFromCache(feedId);
        if (null == model) {
            String json = cursor.getString(cursor.getColumnIndex("json"));
            model = new Gson().fromJson(json, RecordModel.class);
            addToCache(model);
        }
        return model;
    }

    public String local_feedid = "0";
    @Key
    public String feedid = "-1";
    @Key
    public String dated = "2015-2-14";
    @Key
    public String bstate = "";
    @Key
    public String rel_name = "";
    @Key
    public String city = "";
    @Key
    /**
     * 描述
     */
    public String desc = "";
    @Key
    /**
     * 广告0，图片1，视频2，评论4
     */
    public String type = "0";
    @Key
    public String pic_num = "0";

    @Key
    /**
     * 缩略图
     */
    public ArrayList<String> pics = new ArrayList<>();
    @Key
    /**
     * 大图
     */
    public ArrayList<String> pics_o = new ArrayList<>();
    @Key
    public String video_url = "";
    @Key
    public String tag_pic = "";
    @Key
    public String tag_title = "";
    @Key
    public String zan = "";
    @Key
    public String zan_has = "0";
    @Key
    public String zan_num = "0";
    @Key
    public String newyear = "";
    @Key
    public ArrayList<RecordReplyModel> comment = new ArrayList<>();
    @Key
    public String comment_num = "0";
    @Key
    public String can_up = "1";
    @Key
    public ShareModel share = new ShareModel();
    @Key
    public ArrayList<String> zans;
    public String update = "0";
}
