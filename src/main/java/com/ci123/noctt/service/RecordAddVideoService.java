/*
 * Uploads one video record per start command. onStart copies the record's fields from the intent
 * extras, posts a placeholder record under record_add_local and sends the video file with the form
 * parameters through the service's SpiceManager. A successful answer (ret "1") overwrites the
 * placeholder with the server's feedid, pictures, state and share data and posts it under
 * record_update_local; otherwise a toast is shown. A count of unanswered requests stops the
 * service after the last answer.
 */
package com.ci123.noctt.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.ci123.noctt.bean.RecordAddBean;
import com.ci123.noctt.bean.model.ParamModel;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.request.RecordAddRequest;
import com.ci123.noctt.util.ToastUtils;
import com.ci123.noctt.util.VersionUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.simple.eventbus.EventBus;

/**
 * Adds a video record, as RecordAddPhotoService does for photos: a local placeholder at once,
 * then the video file with the record's fields (p_type "1"), then the server's copy in place of
 * the placeholder.
 */
public class RecordAddVideoService extends BaseService {
    /**
     * Filled from the extras by each onStart, then read by generateLocalRecord and generateParams
     * in the same call, so they must be set before either runs.
     */
    private String desc;
    private String privilege;
    private String babyId;
    private String postDated;
    private String tagId;
    private String localDated;
    /**
     * 视频路径
     */
    private String path;

    /**
     * The newest placeholder; each onStart replaces it, which is why uploadVideo keeps its own
     * reference to the one it uploads.
     */
    private RecordModel record = new RecordModel();

    /**
     * The start id of the newest command; stopSelf(int) stops the service only when this id is the
     * last one delivered, so a command that arrives later keeps it running.
     */
    private int lastStartId;

    /**
     * The number of requests sent but not yet answered: it is raised before execute and lowered in
     * both listener paths, so the service stops only when it returns to 0.
     */
    private int pendingUploads;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent is stopped at once under its own id and starts no upload.
        if (intent == null) {
            stopSelf(startId);
            return;
        }
        lastStartId = startId;
        // Precondition: the intent carries extras, because getString is called on the bundle
        // without a null check.
        Bundle bundle = intent.getExtras();
        desc = bundle.getString("desc");
        privilege = bundle.getString("privilege");
        babyId = bundle.getString("baby_id");
        postDated = bundle.getString("post_dated");
        tagId = bundle.getString("tag_id");
        localDated = bundle.getString("local_dated");
        path = bundle.getString("path");

        // The placeholder is created first so that record points to it when uploadVideo captures
        // it.
        generateLocalRecord();
        uploadVideo();
    }

    private void uploadVideo() {
        ArrayList<String> files = new ArrayList<String>();
        files.add(path);
        RecordAddRequest request = new RecordAddRequest();
        request.setFiles(files);
        request.setPostParameters(new java.util.HashMap<String, String>());
        request.setParams(generateParams());
        request.setUrl(MAPI.RECORD_ADD_WITH_PICS);
        // A newer onStart may replace record before this answer comes; the success path points
        // record back to this placeholder so updateLocalRecord changes the right one.
        final RecordModel localRecord = record;
        pendingUploads++;
        getSpiceManager().execute(request, new RequestListener<RecordAddBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("视频上传失败");
                if (--pendingUploads == 0) {
                    stopSelf(lastStartId);
                }
            }

            @Override
            public void onRequestSuccess(RecordAddBean json) {
                if ("1".equals(String.valueOf(json.ret))) {
                    record = localRecord;
                    updateLocalRecord(json);
                } else {
                    ToastUtils.showShort(json.err_msg);
                }
                if (--pendingUploads == 0) {
                    stopSelf(lastStartId);
                }
            }
        });
    }

    private ArrayList<ParamModel> generateParams() {
        ArrayList<ParamModel> paramModels = new ArrayList<ParamModel>();
        JSONArray tag = new JSONArray();
        tag.put(tagId);
        // tag_id is sent as JSON array text holding the single tagId, so "7" becomes ["7"];
        // longitude and latitude are sent empty.
        paramModels.add(new ParamModel("p_type", "1"));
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
        paramModels.add(new ParamModel("action", "upload"));
        return paramModels;
    }

    /**
     * The placeholder shows the video's own file as its cover until the server's cover comes.
     */
    private void generateLocalRecord() {
        long time = new Date().getTime();
        record = new RecordModel();
        record.update = "1";
        // The negative current time in milliseconds; a time of 1000 gives "-1000". feedid is later
        // replaced by the server's id, while local_feedid keeps this value.
        record.feedid = String.valueOf(-time);
        record.local_feedid = String.valueOf(-time);
        record.desc = desc;
        record.type = "2";
        record.bstate = "正在发布中...";
        record.dated = localDated;
        record.pics.add(path);
        record.video_url = path;
        record.rel_name = "我";
        EventBus.getDefault().post(record, "record_add_local");
    }

    private void updateLocalRecord(RecordAddBean json) {
        // update changes from "1" on the placeholder to "0" once the server's data has been copied
        // in.
        record.update = "0";
        record.feedid = String.valueOf(json.data.feedid);
        record.pics = json.data.pics;
        record.pics_o = json.data.pics_o;
        record.bstate = json.data.bstate;
        record.share = json.data.share;
        EventBus.getDefault().post(record, "record_update_local");
    }
}
