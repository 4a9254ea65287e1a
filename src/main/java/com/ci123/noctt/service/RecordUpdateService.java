/*
 * Sends one text change per start command. onStart takes the record and the new text from the
 * extras and posts feedid and text in the JSON form built by generateParams. The listener applies
 * the text to the record only when ret is "1", and otherwise shows the server's message. A pending
 * count stops the service after the last answer.
 */
package com.ci123.noctt.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.bean.model.RecordModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Changes a record's text: sends its feedid and the new text ("record", "content"); once the
 * server took it, the display screen gets the text under "record_display_desc" and the feed the
 * changed record under "record_update".
 */
public class RecordUpdateService extends BaseService {

    /**
     * Requests still unanswered; the service stops when this falls back to 0, and stopSelf() with
     * no id does not check start ids.
     */
    private int pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent stops the service for that start id, and no request is sent.
        if (intent == null) {
            stopSelf(startId);
            return;
        }
        Bundle bundle = intent.getExtras();
        // The extras must hold a RecordModel under "record"; its feedid tells the server which
        // record to change.
        final RecordModel record = (RecordModel) bundle.getSerializable("record");
        final String content = bundle.getString("content");
        UniversalRequest request = new UniversalRequest();
        request.setUrl(MAPI.RECORD_UPDATE);
        request.setPostParameters(generateParams(record.feedid, content));
        pending++;
        getSpiceManager().execute(request, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                ToastUtils.showShort("修改失败");
                if (--pending == 0) {
                    stopSelf();
                }
            }

            @Override
            public void onRequestSuccess(UniversalBean universalBean) {
                if ("1".equals(universalBean.getRet())) {
                    // desc changes only after the server accepts the edit, so a failed edit leaves
                    // the record as it was before the posts.
                    record.desc = content;
                    EventBus.getDefault().post(content, "record_display_desc");
                    EventBus.getDefault().post(record, "record_update");
                } else {
                    ToastUtils.showShort(universalBean.getErr_msg());
                }
                if (--pending == 0) {
                    stopSelf();
                }
            }
        });
    }

    /**
     * {"head":{"token","debug"},"data":{"feedid","desc"}} as the form field "data".
     */
    private HashMap<String, String> generateParams(String feedid, String desc) {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            dataParam.put("feedid", feedid);
            dataParam.put("desc", desc);
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            // A JSONException is only printed; the "data" field is still built from whatever was
            // put before it.
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data", param.toString());
        return params;
    }
}
