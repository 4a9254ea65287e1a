/*
 * Sends one like request per start command, counting the requests still waiting so the service
 * stops itself after the last answer. The record comes from the intent extras, and its feedid goes
 * into the form body built by generateParams. The listener posts the outcome on the event bus
 * before lowering the count.
 */
package com.ci123.noctt.service;

import android.content.Intent;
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
 * Likes a record: sends its feedid, then posts the record under "record_zan" so the feed counts
 * the like, or "record_zan_error" so the display screen takes its like back.
 */
public class ZanService extends BaseService {

    /**
     * Unanswered like requests: each start adds one, and one callback of its listener removes it.
     */
    private int pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent carries no record, so only this start id is stopped.
        if (intent == null) {
            stopSelf(startId);
            return;
        }
        final RecordModel record = (RecordModel) intent.getExtras().getSerializable("record");
        UniversalRequest request = new UniversalRequest();
        request.setUrl(MAPI.RECORD_ZAN);
        request.setPostParameters(generateParams(record.feedid));
        pending++;
        getSpiceManager().execute(request, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // The event carries an empty object, not the record, so it says only that a like
                // failed.
                EventBus.getDefault().post(new Object(), "record_zan_error");
                if (--pending == 0) {
                    stopSelf();
                }
            }

            @Override
            public void onRequestSuccess(UniversalBean universalBean) {
                // Only ret "1" counts the like; any other answer shows the server's message and
                // posts the same error event as a failed request.
                if ("1".equals(universalBean.getRet())) {
                    EventBus.getDefault().post(record, "record_zan");
                } else {
                    ToastUtils.showShort(universalBean.getErr_msg());
                    EventBus.getDefault().post(new Object(), "record_zan_error");
                }
                // Stops once no like is waiting, whichever callback lowered the count last.
                if (--pending == 0) {
                    stopSelf();
                }
            }
        });
    }

    /**
     * {"head":{"token","debug"},"data":{"feedid"}} as the form field "data".
     */
    private HashMap<String, String> generateParams(String feedid) {
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
            dataParam.put("feedid", feedid);
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            // A failed put is only printed; the body then holds what was put before it.
            e.printStackTrace();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("data", param.toString());
        return params;
    }
}
