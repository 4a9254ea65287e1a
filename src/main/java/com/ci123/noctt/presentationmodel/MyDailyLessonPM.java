/*
 * Drives a screen with a fixed header (back button shown, right button hidden, constant title,
 * empty right text) and five consume strings that start empty. initialMyDailyLessonView posts a
 * JSON envelope holding a token and debug flag through the hosting activity's SpiceManager. When
 * the response's ret is "1", it copies buy, give, cost, left and deadline from the response into
 * those fields; otherwise it shows a toast with the server's message. doMyDailyExtend posts the
 * same envelope to a second endpoint and reports the result only by toast.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.activity.education.MyDailyLessonActivity;
import com.ci123.noctt.bean.MyDailyLessonBean;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.MyDailyLessonView;
import com.ci123.noctt.request.MyDailyLessonRequest;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;

@PresentationModel
public class MyDailyLessonPM {

    /**
     * Must be a MyDailyLessonActivity: both request methods cast it to reach getSpiceManager, and
     * any other Context throws ClassCastException there.
     */
    private Context context;
    /**
     * Receives the back action forwarded by doBack.
     */
    private MyDailyLessonView view;

    public MyDailyLessonPM(Context context, MyDailyLessonView view) {
        // The consume fields start as empty strings, so their getters return "" rather than null
        // until a successful response arrives.
        consumeBuy = "";
        consumeGive = "";
        consumeCost = "";
        consumeLeft = "";
        consumeDeadLine = "";

        this.context = context;
        this.view = view;
    }

    public boolean getBackVisibility() {
        return true;
    }

    public String getTitle() {
        return "课时统计";
    }

    public String getRightText() {
        return "";
    }

    public boolean getRightVisibility() {
        return false;
    }

    private String consumeBuy;

    public String getConsumeBuy() {
        return consumeBuy;
    }

    public void setConsumeBuy(String consumeBuy) {
        this.consumeBuy = consumeBuy;
    }

    private String consumeGive;

    public String getConsumeGive() {
        return consumeGive;
    }

    public void setConsumeGive(String consumeGive) {
        this.consumeGive = consumeGive;
    }

    private String consumeCost;

    public String getConsumeCost() {
        return consumeCost;
    }

    public void setConsumeCost(String consumeCost) {
        this.consumeCost = consumeCost;
    }

    private String consumeLeft;

    public String getConsumeLeft() {
        return consumeLeft;
    }

    public void setConsumeLeft(String consumeLeft) {
        this.consumeLeft = consumeLeft;
    }

    private String consumeDeadLine;

    public String getConsumeDeadLine() {
        return consumeDeadLine;
    }

    public void setConsumeDeadLine(String consumeDeadLine) {
        this.consumeDeadLine = consumeDeadLine;
    }

    /**
     * Bound event and the only path that loads the consume values.
     */
    public void initialMyDailyLessonView() {
        doGetMyDaily();
    }

    public void doBack() {
        view.doBack();
    }

    public void doRight() {
    }

    private HashMap<String, String> myDailyParams;

    /**
     * Rebuilds the parameters on every call, then sends them as POST parameters to
     * MAPI.EDU_MY_DAILY. The listener runs doGetMyDailyBack only when ret equals "1"; writing it
     * as "1".equals keeps a null ret on the toast branch instead of throwing.
     */
    private void doGetMyDaily() {
        generateMyDailyParams();

        MyDailyLessonRequest myDailyLessonRequest = new MyDailyLessonRequest();
        myDailyLessonRequest.setPostParameters(myDailyParams);
        myDailyLessonRequest.setUrl(MAPI.EDU_MY_DAILY);
        ((MyDailyLessonActivity)context).getSpiceManager().execute(myDailyLessonRequest, new RequestListener<MyDailyLessonBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
            }

            @Override
            public void onRequestSuccess(MyDailyLessonBean myDailyLessonBean) {
                if ("1".equals(myDailyLessonBean.ret)) {
                    doGetMyDailyBack(myDailyLessonBean);
                } else {
                    ToastUtils.showShort(myDailyLessonBean.err_msg);
                }
            }
        });

    }

    /**
     * Copies the five consume values into the model through the setters. It reads data.consume
     * directly, so it assumes a successful response always carries both objects.
     */
    private void doGetMyDailyBack(MyDailyLessonBean myDailyLessonBean) {

        setConsumeBuy(myDailyLessonBean.data.consume.buy);
        setConsumeGive(myDailyLessonBean.data.consume.give);
        setConsumeCost(myDailyLessonBean.data.consume.cost);
        setConsumeLeft(myDailyLessonBean.data.consume.left);
        setConsumeDeadLine(myDailyLessonBean.data.consume.deadline);

    }

    /**
     * Builds a head object holding the token and debug flag, plus an empty data object, and wraps
     * both as {"head":{...},"data":{}}. The string form is then stored under the single POST key
     * "data".
     */
    private void generateMyDailyParams() {
        JSONObject jsonObject = new JSONObject();
        JSONObject headObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            headObject.put("token", MConstant.DEFAULT_TOKEN);
            headObject.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("head", headObject);
            jsonObject.put("data", dataObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonString = jsonObject.toString();
        // Each call creates a fresh map that replaces the previous one, so parameters from an
        // earlier request are never reused.
        myDailyParams = new HashMap<String , String>();
        myDailyParams.put("data", jsonString);
    }

    private HashMap<String, String> dailyExtendParams;

    /**
     * Bound event that sends the same envelope shape to MAPI.EDU_MY_DAILY_EXTEND. It reports the
     * outcome only by toast and leaves the consume fields unchanged.
     */
    public void doMyDailyExtend() {
        generateMDailyExtendParams();

        UniversalRequest universalRequest = new UniversalRequest();
        universalRequest.setPostParameters(dailyExtendParams);
        universalRequest.setUrl(MAPI.EDU_MY_DAILY_EXTEND);
        ((MyDailyLessonActivity)context).getSpiceManager().execute(universalRequest, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
            }

            @Override
            public void onRequestSuccess(UniversalBean universalBean) {
                // Null-tolerant comparison as in doGetMyDaily; any other ret shows the server's
                // error message.
                if ("1".equals(universalBean.getRet())) {
                    ToastUtils.showShort("续课申请已提交");
                } else {
                    ToastUtils.showShort(universalBean.getErr_msg());
                }
            }
        });
    }

    /**
     * Builds the same envelope shape as generateMyDailyParams but keeps it in its own field,
     * dailyExtendParams.
     */
    private void generateMDailyExtendParams() {
        JSONObject jsonObject = new JSONObject();
        JSONObject headObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            headObject.put("token", MConstant.DEFAULT_TOKEN);
            headObject.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("head", headObject);
            jsonObject.put("data", dataObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String jsonString = jsonObject.toString();
        dailyExtendParams = new HashMap<String , String>();
        dailyExtendParams.put("data", jsonString);
    }

}
