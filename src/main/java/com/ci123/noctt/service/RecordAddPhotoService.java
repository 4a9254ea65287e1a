/*
 * Publishes a record entry, either with photos or text only, and keeps a local placeholder record
 * in step with the server. onStart reads the extras and builds a placeholder. It announces the
 * placeholder through the record_add_local event, then starts one RecordAddRequest. When the
 * response arrives, the placeholder is rewritten from the server data and announced through
 * record_update_local. The sys and today_pic extras decide the endpoint, the files sent and
 * whether today_pic goes in as pics_add. pendingUploads and lastStartId together let several
 * starts overlap, and the service stops only after the last open request has answered.
 */
package com.ci123.noctt.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.ci123.noctt.bean.RecordAddBean;
import com.ci123.noctt.bean.model.ParamModel;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.request.RecordAddRequest;
import com.ci123.noctt.util.VersionUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class RecordAddPhotoService extends BaseService{
    private final String TAG = "record_service";
    /**
     * 图片描述
     */
	private String desc;
    /**
     * 权限
     */
    private String privilege;
    /**
     * 宝宝id
     */
    private String babyId;
    /**
     * 发布时间
     */
    private String postDated;
    /**
     * 标签id
     */
    private String  tagId;
    /**
     * 本地时间
     */
    private String localDated;
    /**
     * 图片路径
     */
    private ArrayList<String> pics;

    /**
     * Compared against "-118", "-119" and "-124" to choose files, parameters and follow-up events;
     * it may be null when the extra is absent.
     */
    private String sys;

    /**
     * Path compared with the first entry of pics; under sys "-118" a match means it is sent as
     * pics_add rather than as an uploaded file.
     */
    private String todayPic;

    /**
     * When non-empty, it adds show_id and state and switches p_type from "2" to "4" in the photo
     * parameters.
     */
    private String showId;
    /**
     * 请求参数
     */
    private HashMap<String, String> recordAddParams;

    /**
     * The placeholder of the latest start; each callback restores the one it captured before
     * updating it.
     */
    private RecordModel record;

    /**
     * Only the newest start id is kept, so stopSelf(lastStartId) stops the service only if no
     * later start has arrived.
     */
    private int lastStartId;

    /**
     * Count of requests started but not yet answered; the service stops when it falls back to
     * zero.
     */
    private int pendingUploads;

    public RecordAddPhotoService(){
        record = new RecordModel();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent carries no record, so this start is stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return;
        }
        lastStartId = startId;
        Bundle bundle = intent.getExtras();
        // The extras are read without a null check on the bundle, so every start intent must carry
        // extras; the desc through pics fields are replaced on each start.
        desc = bundle.getString("desc");
        privilege = bundle.getString("privilege");
        babyId = bundle.getString("baby_id");
        postDated = bundle.getString("post_dated");
        tagId = bundle.getString("tag_id");
        localDated = bundle.getString("local_dated");
        pics = bundle.getStringArrayList("pics");

        try{
            sys = bundle.getString("sys");
        }catch (Exception e){
            sys = "";
            e.printStackTrace();
        }
        try {
            todayPic = bundle.getString("today_pic");
        } catch (Exception e) {
            todayPic = "";
            e.printStackTrace();
        }
        try {
            showId = bundle.getString("show_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing show_id becomes "", so later code can compare it with "" and never with null.
        if(showId == null) {
            showId = "";
        }
        // The placeholder is built and announced before any request, so the list can show the
        // entry while it uploads.
        generateLocalRecord();
        // Example: with sys "-118" and pics [todayPic], only text is sent, with pics_add. With
        // pics [todayPic, a.jpg], photos are sent with a.jpg as the only file. With any other sys,
        // an empty pics list means text only.
        if("-118".equals(sys)){
            if(pics.size() == 1 && pics.get(0).equals(todayPic)){
                uploadWord();
            }else {
                uploadPhoto();
            }
        }else{
            if(pics.size() > 0){
                uploadPhoto();
            } else {
                uploadWord();
            }
        }

    }
    
    private void uploadPhoto(){
        generateRecordAddParams();
        RecordAddRequest request = new RecordAddRequest();
        // Under sys "-118", a first entry equal to todayPic is left out of the files; example:
        // [todayPic, a.jpg, b.jpg] sends a.jpg and b.jpg.
        if("-118".equals(sys)){
            if(!pics.isEmpty() && pics.get(0).equals(todayPic)){
                ArrayList<String> tmps = new ArrayList<String>();
                for (int i=1;i<pics.size();i++){
                    tmps.add(pics.get(i));
                }
                request.setFiles(tmps);
            } else {
                request.setFiles(pics);
            }
        } else {
            request.setFiles(pics);
        }
        request.setPostParameters(recordAddParams);
        // The request gets both the JSON data field and the separate photo parameters list.
        request.setParams(generateRecordAddWithPicParams());
        request.setUrl(MAPI.RECORD_ADD_WITH_PICS);
        // Captured because a later onStart can replace record before this response arrives;
        // restoring it makes updateLocalRecord edit the placeholder this request created.
        final RecordModel localRecord = record;
        pendingUploads++;
        getSpiceManager().execute(request, new RequestListener<RecordAddBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A failure leaves the placeholder in its publishing state; it only lowers the
                // count and may stop the service.
                if (--pendingUploads == 0) {
                    stopSelf(lastStartId);
                }
            }
            @Override
            public void onRequestSuccess(RecordAddBean json) {
               // These two sys values also post their own refresh events before the placeholder is
               // updated.
               if("-119".equals(sys)){
                   EventBus.getDefault().post(new Object(), "big_belly_upload_back");
               }else if("-124".equals(sys)){
                   EventBus.getDefault().post(new Object(), "dayly_upload_back");
               }

               record = localRecord;
               updateLocalRecord(json);
                if (--pendingUploads == 0) {
                    stopSelf(lastStartId);
                }
            }
        });
    }

    /**
     * Sends the entry without files to the text endpoint; the callbacks restore the captured
     * record and count down the same way as uploadPhoto.
     */
    private void uploadWord(){
        generateRecordAddParams();
        RecordAddRequest request = new RecordAddRequest();
        request.setPostParameters(recordAddParams);
        request.setUrl(MAPI.RECORD_ADD);
        final RecordModel localRecord = record;
        pendingUploads++;
        getSpiceManager().execute(request, new RequestListener<RecordAddBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (--pendingUploads == 0) {
                    stopSelf(lastStartId);
                }
            }
            @Override
            public void onRequestSuccess(RecordAddBean json) {
               record = localRecord;
               updateLocalRecord(json);
                if (--pendingUploads == 0) {
                    stopSelf(lastStartId);
                }
            }
        });
    }

    /**
     * 编辑发布参数
     */
    private void generateRecordAddParams(){
        /**
         * {"head":{"token":"","debug":false},"data":{"longitude":"", "latitude":"", "desc":"", "privilege":"", "tag_id":"[-2]","platform":2,"version":"1.0.0","type":"3","baby_id":"","post_dated":"", "pics_add":"[]"}}
         */
        JSONObject param = new JSONObject();
        // Builds the single data form field: a token header plus the entry's fields.
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        JSONArray tag = new JSONArray();
        tag.put(tagId);
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A non-empty sys is added; a null sys passes this test too.
            if(!"".equals(sys)){
                dataParam.put("sys", sys);
            }
            // Text-only case under sys "-118": the today picture is referenced by path in pics_add
            // instead of being uploaded.
            if("-118".equals(sys) && pics.size() == 1 && pics.get(0).equals(todayPic)){
                JSONArray picAdd = new JSONArray();
                picAdd.put(todayPic);
                dataParam.put("pics_add", picAdd.toString());
            }
            dataParam.put("longitude", "");
            dataParam.put("latitude", "");
            dataParam.put("desc", desc);
            dataParam.put("privilege", privilege);
            // tag_id is sent as a JSON array string holding one tag, for example ["5"] for tagId
            // "5".
            dataParam.put("tag_id", tag.toString());
            dataParam.put("platform", 2);
            dataParam.put("version", VersionUtils.getVersionName());
            dataParam.put("type", "3");
            dataParam.put("baby_id", babyId);
            dataParam.put("post_dated", postDated);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = param.toString();
        recordAddParams = new HashMap<String, String>();
        recordAddParams.put("data", data);
    }

    /**
     * 编辑发布参数,带图
     */
    private ArrayList<ParamModel> generateRecordAddWithPicParams(){
        // Builds the form fields for the photo endpoint, with each value as a string.
        ArrayList<ParamModel> paramModels = new ArrayList<ParamModel>();
        JSONArray tag = new JSONArray();
        tag.put(tagId);
        if(sys != null){
            if(!"".equals(sys)) {
                paramModels.add(new ParamModel("sys", sys));
            }
        }
        // Matches the file selection in uploadPhoto: when the first photo is todayPic, it is
        // skipped as a file and referenced here.
        if("-118".equals(sys) && !pics.isEmpty() && pics.get(0).equals(todayPic)){
            JSONArray picAdd = new JSONArray();
            picAdd.put(todayPic);
            paramModels.add(new ParamModel("pics_add", picAdd.toString()));
        }
        if(!"".equals(showId)){
            paramModels.add(new ParamModel("show_id", showId));
            paramModels.add(new ParamModel("state", "1"));
            paramModels.add(new ParamModel("p_type", "4"));
        }else{
            paramModels.add(new ParamModel("p_type", "2"));
        }
        paramModels.add(new ParamModel("longitude", ""));
        paramModels.add(new ParamModel("latitude", ""));
        paramModels.add(new ParamModel("desc", desc));
        paramModels.add(new ParamModel("privilege", privilege));
        paramModels.add(new ParamModel("tag_id", tag.toString()));
        paramModels.add(new ParamModel("platform", "2"));
        paramModels.add(new ParamModel("version", VersionUtils.getVersionName()));
        paramModels.add(new ParamModel("type", "3"));
        paramModels.add(new ParamModel("baby_id", babyId));
        paramModels.add(new ParamModel("post_dated", postDated));
        // photo_num and the empty photo_exifN fields count every path in pics; example: three
        // paths give photo_exif1 to photo_exif3.
        paramModels.add(new ParamModel("photo_num", String.valueOf(pics.size())));
        paramModels.add(new ParamModel("action", "upload"));
        paramModels.add(new ParamModel("pj_id", "141"));
        for(int i=0;i<pics.size();i++){
            paramModels.add(new ParamModel("photo_exif"+(i+1), ""));
        }
        return  paramModels;
    }

    /**
     * Builds the placeholder shown while publishing and posts it on the record_add_local event.
     */
    private void generateLocalRecord(){
        long time = new Date().getTime();
        record = new RecordModel();
        record.update = "1";
        // The negated current time in milliseconds serves as a temporary id that cannot clash with
        // server ids taken as positive; example: 1000 gives "-1000".
        record.feedid = String.valueOf(-time);
        record.local_feedid = String.valueOf(-time);
        record.desc = desc;
        // Type "1" marks an entry with photos, and "3" a text-only entry.
        if(pics.size()>0){
            record.type = "1";
        }else{
            record.type = "3";
        }
        record.bstate = "正在发布中...";
        record.dated = localDated;
        // pics and pics_o refer to the same list object as the pics field.
        record.pics = pics;
        record.pics_o = pics;
        record.pic_num = String.valueOf(pics.size());
        record.rel_name = "我";
        Log.d(TAG, "dated:"+record.dated);
        EventBus.getDefault().post(record, "record_add_local");
    }


    /**
     * Rewrites the placeholder from the server's reply and posts it on the record_update_local
     * event so listeners can replace the local entry.
     */
    private void updateLocalRecord(RecordAddBean json){
        ArrayList<String> tmp = new ArrayList<String>();
        for (int i=0;i<json.data.pics_o.size();i++){
            String url = json.data.pics_o.get(i);
            // The test is on the local placeholder's path count, not on the server list: with more
            // than nine local paths, no thumbnails are collected and pics ends up empty.
            if(record.pics.size() <= 9){
                if(url.contains(".png")){
                    // Every ".png" in the url is replaced, so "a.png" becomes "a_a_360x360.png";
                    // urls with neither extension are kept unchanged.
                    tmp.add(url.replace(".png", "_a_360x360.png"));
                }else if(url.contains(".jpg")){
                    tmp.add(url.replace(".jpg", "_a_360x360.jpg"));
                }else {
                    tmp.add(url);
                }
            }
        }
        // Update "0" and the server feedid replace the "1" flag and the temporary negative id.
        record.update = "0";
        record.feedid = String.valueOf(json.data.feedid);
        record.pics = tmp;
        record.pics_o = json.data.pics_o;
        record.bstate = json.data.bstate;
        record.share = json.data.share;
        EventBus.getDefault().post(record, "record_update_local");
    }

}
