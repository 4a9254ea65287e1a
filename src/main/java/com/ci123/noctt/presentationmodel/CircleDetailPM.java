/*
 * Drives a circle topic's detail screen: it loads the topic and its replies, pages further
 * replies, switches between two orderings, deletes the topic and posts replies. Each action runs
 * as a RoboSpice request through the hosting activity's spice manager. The generate methods build
 * request bodies into fields that the next request reads, while order and lastId carry paging
 * state between calls. Results and errors flow back through callbacks to the CircleDetailView,
 * which renders them or navigates back, and bgEarly and bgNew hold the drawable ids showing which
 * ordering is active.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.circle.CircleDetailActivity;
import com.ci123.noctt.bean.CircleDetailBean;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.bean.model.CirCleReplyModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.CircleDetailView;
import com.ci123.noctt.request.CircleDetailRequest;
import com.ci123.noctt.request.UniversalRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.simple.eventbus.EventBus;

@PresentationModel
public class CircleDetailPM {
    /**
     * Either "0" or "1". The two change methods switch only between these values, and detail
     * requests send it as their order field.
     */
    private String order;
    /**
     * Paging cursor. It is reset to "0" for a full load and replaced by last_id from each
     * successful detail response, so doGetMoreReplies continues where the previous page ended.
     */
    private String lastId;
    private String topicId;
    private Context context;
    private CircleDetailView view;
    private HashMap<String, String> detailParams;
    private HashMap<String, String> replyParams;
    private HashMap<String, String> deleteParams;

    private Integer bgEarly;
    private Integer bgNew;

    /**
     * A fixed drawable id for the back control, read-only since no setter exists.
     */
    public Integer getLeft() {
        return R.mipmap.ic_back_edu;
    }

    public Integer getBgEarly() {
        return bgEarly;
    }

    public void setBgEarly(Integer bgEarly) {
        this.bgEarly = bgEarly;
    }

    public Integer getBgNew() {
        return bgNew;
    }

    public void setBgNew(Integer bgNew) {
        this.bgNew = bgNew;
    }

    public void doLeft() {
        view.doBack();
    }

    /**
     * Acts only when the other ordering is active, so tapping the current tab does nothing.
     * Example: order "1" becomes "0", the left background turns on and the right off, and a fresh
     * load starts from last_id "0".
     */
    public void doChangeToEarly() {
        if("1".equals(order)) {
            order = "0";
            setBgEarly(R.drawable.bg_left_on);
            setBgNew(R.drawable.bg_right);
            doGetDetail();
        }
    }

    /**
     * Mirror of doChangeToEarly: from order "0" it switches to "1", lights the right background
     * and reloads from the start.
     */
    public void doChangeToNew() {
        if("0".equals(order)) {
            order = "1";
            setBgEarly(R.drawable.bg_left);
            setBgNew(R.drawable.bg_right_on);
            doGetDetail();
        }
    }

    /**
     * context must be a CircleDetailActivity, because every request casts it to reach the spice
     * manager. The fields are set before doGetDetail because that call reads topicId, context and
     * view.
     */
    public CircleDetailPM(Context context, CircleDetailView view, String topicId) {
        order = "0";
        lastId = "0";
        bgEarly = R.drawable.bg_left_on;
        bgNew = R.drawable.bg_right;
        this.context = context;
        this.view = view;
        this.topicId = topicId;
        doGetDetail();
    }

    /**
     * Resetting lastId before building the params makes this a load from the start, unlike
     * doGetMoreReplies. If the request fails, lastId stays "0". On ret "1" it takes the response's
     * last_id, and the view gets the baby name and the whole bean.
     */
    public void doGetDetail() {
        lastId = "0";
        generateDetailParams();
        CircleDetailRequest request = new CircleDetailRequest();
        request.setUrl(MAPI.CIRCLE_DETAIL);
        request.setPostParameters(detailParams);
        ((CircleDetailActivity) context).getSpiceManager().execute(request, new RequestListener<CircleDetailBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                ToastUtils.showShort("加载失败");
                view.onErrorFinish();
            }

            @Override
            public void onRequestSuccess(CircleDetailBean circleDetailBean) {
                if("1".equals(circleDetailBean.ret)) {
                    lastId = circleDetailBean.data.last_id;
                    view.setName(circleDetailBean.data.zu_info.baby_name);
                    view.doGetDetailBack(circleDetailBean);
                }else{
                    ToastUtils.showShort(circleDetailBean.err_msg);
                    view.onErrorFinish();
                }
            }
        });
    }

    /**
     * Sends the current lastId unchanged, so it must follow a successful load. The response's
     * last_id then becomes the cursor for the next call.
     */
    public void doGetMoreReplies() {
        generateDetailParams();
        CircleDetailRequest request = new CircleDetailRequest();
        request.setUrl(MAPI.CIRCLE_DETAIL);
        request.setPostParameters(detailParams);
        ((CircleDetailActivity) context).getSpiceManager().execute(request, new RequestListener<CircleDetailBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                ToastUtils.showShort("加载失败");
                view.onErrorFinish();
            }

            @Override
            public void onRequestSuccess(CircleDetailBean circleDetailBean) {
                if("1".equals(circleDetailBean.ret)) {
                    lastId = circleDetailBean.data.last_id;
                    view.doGetMoreRepliesBack(circleDetailBean);
                }else{
                    ToastUtils.showShort(circleDetailBean.err_msg);
                    view.onErrorFinish();
                }
            }
        });
    }

    /**
     * Deletes the topic by topicId, and only ret "1" counts as success. After success a
     * circle_refresh event goes out on the default EventBus and the view is sent back. Failures
     * only show a toast and keep the screen open.
     */
    public void doDelete() {
        generateDeleteParams();
        UniversalRequest request = new UniversalRequest();
        request.setPostParameters(deleteParams);
        request.setUrl(MAPI.CIRCLE_DELETE);
        ((CircleDetailActivity) context).getSpiceManager().execute(request, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                ToastUtils.showShort("删除失败");
            }

            @Override
            public void onRequestSuccess(UniversalBean universalBean) {
                if("1".equals(universalBean.getRet())) {
                    ToastUtils.showShort("删除成功");

                    //更新父列表
                    EventBus.getDefault().post(new Object(), "circle_refresh");
                    doLeft();
                }else{
                    ToastUtils.showShort(universalBean.getErr_msg());
                }
            }
        });
    }

    /**
     * Builds the delete body as one post field "data". Its value is a JSON string holding a head
     * object (token, debug) and a data object (topic_id, reply_id). Each block has its own try, so
     * a failure in one still lets the others run.
     */
    private void generateDeleteParams(){
        JSONObject param = new JSONObject ();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }try {
            dataParam.put("topic_id", topicId);
            dataParam.put("reply_id", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dataStr = param.toString();
        deleteParams = new HashMap<>();
        deleteParams.put("data", dataStr);
    }

    /**
     * The reply appears in the view before the server answers. Success only shows a toast; a
     * failure or a refusal takes the shown reply away again.
     */
    public void doReply(String id, String content) {
        generateReplyParams(id, content);
        // Captured before sending so that both failure paths can remove exactly this placeholder
        // from the view.
        final CirCleReplyModel fakeReply = view.doFakeReply();
        UniversalRequest request = new UniversalRequest();
        request.setUrl(MAPI.CIRCLE_REPLY);
        request.setPostParameters(replyParams);
        ((CircleDetailActivity) context).getSpiceManager().execute(request, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                ToastUtils.showShort("回复失败");
                view.doRemoveFakeReply(fakeReply);
            }

            @Override
            public void onRequestSuccess(UniversalBean universalBean) {
                if("1".equals(universalBean.getRet())) {
                    ToastUtils.showShort("回复成功");
                }else{
                    ToastUtils.showShort(universalBean.getErr_msg());
                    view.doRemoveFakeReply(fakeReply);
                }
            }
        });
    }

    /**
     * Same envelope as the delete body, with order, lastId and topicId read at call time, so
     * callers must set those fields first. Example: order "1" and lastId "0" give a data object
     * with order "1" and last_id "0". The map is replaced on each call, not changed in place.
     */
    private void generateDetailParams(){
        JSONObject param = new JSONObject ();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }try {
            dataParam.put("order", order);
            dataParam.put("last_id", lastId);
            dataParam.put("topic_id", topicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String dataStr = param.toString();
        detailParams = new HashMap<>();
        detailParams.put("data", dataStr);
    }

    /**
     * Same envelope, with the replied-to id as target_id and the text as content. These blocks
     * catch any Exception, and the last one catches without printing a trace.
     */
    private void generateReplyParams(String replyId, String replyContent){
        JSONObject param = new JSONObject ();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }try {
            dataParam.put("target_id", replyId);
            dataParam.put("content", replyContent);
            dataParam.put("topic_id", topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
        }
        String dataStr = param.toString();
        replyParams = new HashMap<>();
        replyParams.put("data", dataStr);
    }
}
