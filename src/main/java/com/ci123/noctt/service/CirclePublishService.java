/*
 * Publishes a circle post in the background. It first uploads each attached image one at a time,
 * then posts the title, content and the server's image records. onStart resets the progress state
 * and reads the extras, and each upload callback starts the next upload until every path has been
 * tried. After that, doCirclePublish sends the post. Success and failure each replace notification
 * id 1 and stop the service. Failure also saves the title and content to shared preferences, and
 * success clears them and posts the circle_publish_suc and circle_refresh events. The fields are
 * shared by all these callbacks, so a second start during a run overwrites them.
 */
package com.ci123.noctt.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.circle.CircleDetailActivity;
import com.ci123.noctt.bean.CirclePublishBean;
import com.ci123.noctt.bean.UploadCircleBean;
import com.ci123.noctt.bean.model.CirclePicModel;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.request.CirclePublishRequest;
import com.ci123.noctt.request.UploadCircleRequest;
import com.ci123.noctt.util.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class CirclePublishService extends BaseService {

    private final String TAG = "circle_publish";

    /**
     * Local image paths from the start extras, uploaded in list order.
     */
    private ArrayList<String> imgs;
    private String title;
    private String content;
    /**
     * Position in imgs of the image being uploaded; reaching imgs.size() triggers the post.
     */
    private int index = 0;
    private HashMap<String, String> publishParams;
    private HashMap<String, String> picParams;
    /**
     * Image records returned by successful uploads. They are serialised into the post's imgs
     * field, so an image whose upload reported a ret other than "1" is left out.
     */
    private ArrayList<CirclePicModel> servBackUrls;
    private NotificationManager nManager;


    /**
     * Returns null, so the service cannot be bound and works only through start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // A null intent carries no post to publish, so this start is stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return;
        }

        // Both values are reset on every start, so a new start discards images collected by an
        // earlier run.
        servBackUrls = new ArrayList<CirclePicModel>();
        index = 0;
        showStartNotification();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Log.d(TAG, " Prepare Publish");
                imgs = bundle.getStringArrayList("imgs");
                title = bundle.getString("title");
                content = bundle.getString("content");

                // With images, the post is sent only from the last upload's success callback;
                // without images, it is sent immediately.
                if (imgs.size() > 0) {
                    /**
                     * 如果有图片,先上传图片
                     */
                    Log.d(TAG, "upload pic");
                    doUploadPic(imgs.get(index));
                } else {
                    /**
                     * 没有图片直接发帖
                     */
                    Log.d(TAG, "upload content");
                    doCirclePublish();
                }

            }
        }

    }

    /**
     * Uploads one image with the token header as its parameters. Its success callback advances
     * index and recurses until all paths are done; a network failure ends the chain through
     * publishErrorBack.
     */
    public void doUploadPic(String path){
             generatePicParams();
            UploadCircleRequest request = new UploadCircleRequest();
            request.setFile(new File(path));
            request.setPostParameters(picParams);
            request.setUrl(MAPI.UPLOAD_IMG);
            // The spice manager runs the request off the main thread and delivers the callbacks
            // later, so this method returns before the upload finishes.
            getSpiceManager().execute(request, new RequestListener<UploadCircleBean>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    publishErrorBack(spiceException.getMessage());
                }
                @Override
                public void onRequestSuccess(UploadCircleBean uploadCircleBean) {
                   /**
                    * 图片上传成功回调，保存图片信息
                    */
                    if(uploadCircleBean.ret.equals("1")){
                        Log.d(TAG, "upload pic suc");
                        servBackUrls.add(uploadCircleBean.data);
                    }

                    index++;
                    /**
                     * 开启下一个图片上传，上传完毕后发帖
                     */
                    if(index == imgs.size()) {
                        Log.d(TAG, "upload content");
                        doCirclePublish();
                    } else {
                        doUploadPic(imgs.get(index));
                    }
                }

            });
    }

    /**
     * Builds the post parameters from the current title, content and servBackUrls, so it must run
     * after every image upload has returned.
     */
    private void  doCirclePublish(){
        generatePublishParams();
        CirclePublishRequest request = new CirclePublishRequest();
        request.setUrl(MAPI.CIRCLE_POST);
        request.setPostParameters(publishParams);
        getSpiceManager().execute(request, new RequestListener<CirclePublishBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                publishErrorBack(spiceException.getMessage());
            }

            @Override
            public void onRequestSuccess(CirclePublishBean circlePublishBean) {
                // A ret of "1" means success; any other ret shows the server's err_msg through the
                // failure path.
                if("1".equals(circlePublishBean.ret)){
                    showOverNotification(circlePublishBean.data.topic_id);
                    // The circle_refresh event is posted after showOverNotification has already
                    // sent circle_publish_suc.
                    EventBus.getDefault().post(new Object(), "circle_refresh");
                } else {
                    publishErrorBack(circlePublishBean.err_msg);
                }
            }
        });
    }

    /**
     * 生成图片上传参数
     */
    private void generatePicParams(){
        /**
         * {"head":{"token":"","debug":false},"data":{}}
         */
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON envelope is sent as the single form field data.
        String dataStr = param.toString();
        picParams = new HashMap<String, String>();
        picParams.put("data", dataStr);
    }

    /**
     * 生成发帖参数
     */
    private void generatePublishParams(){
        /**
         * {"head":{"token":"","debug":false},"data":{"title":"", "content":"", "imgs":"[{...}]"}}
         */
        JSONObject param = new JSONObject();
        JSONObject headParam = new JSONObject();
        JSONObject dataParam = new JSONObject();
        try {
            headParam.put("token", MConstant.DEFAULT_TOKEN);
            headParam.put("debug", MConstant.M_DEBUG);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /**
         * imgs数据转换为JSON字符串
         */
        Gson gson = new Gson();
        // Gson turns the server's image records into a JSON array string, and that string is
        // stored as the imgs value rather than as a nested array.
        String imgJson = gson.toJson(servBackUrls);
        try {
            dataParam.put("title", title);
            dataParam.put("content", content);
            dataParam.put("imgs", imgJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {

        }
        String dataStr = param.toString();
        publishParams = new HashMap<String, String>();
        publishParams.put("data", dataStr);
    }

    /**
     * Keeps the unsent title and content in shared preferences before telling the user that
     * publishing failed.
     */
    private void publishErrorBack(String msg){
        SharedPreferencesUtils.saveStringSharedPreferences("publish_title", title);
        SharedPreferencesUtils.saveStringSharedPreferences("publish_content", content);
        showErrorNotification(msg);
    }

    /**
     * Every notification here uses id 1, so each later one replaces the "publishing" notice.
     */
    private void showStartNotification(){
        CharSequence tickerText = "帖子正在发布中...";
        long when = System.currentTimeMillis();
        // The icon number passed to the constructor is overwritten on the next line with the real
        // drawable.
        Notification notification = new Notification(1, tickerText, when);
        notification.icon = R.mipmap.ic_comment_big;
        // An empty intent is attached, so tapping the notification opens no screen.
        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(), 0);
        notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("帖子正在发布中...").setContentText("请耐心等候").setContentIntent(pi).build();
        nManager.notify(1, notification);
    }

    private void showErrorNotification(String msg){
        // Removes the "publishing" notice before the failure notice is shown under the same id.
        nManager.cancel(1);
        CharSequence tickerText = "帖子发布失败，请联系管理员";
        long when = System.currentTimeMillis();
        Notification notification = new Notification(1, tickerText, when);
        notification.icon = R.mipmap.ic_comment_big;
        // Auto-cancel removes the notice once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(), 0);
        notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("帖子发布失败").setContentText(msg).setContentIntent(pi).build();
        nManager.notify(1, notification);
        // The service stops itself only here and in showOverNotification, once the post has
        // been published or has failed.
        stopSelf();
    }

    /**
     * Clears the saved title and content, since the post went through, then shows a tappable
     * notice that opens CircleDetailActivity for the new topic.
     */
    private void showOverNotification(String topic_id){

        EventBus.getDefault().post(new Object(), "circle_publish_suc");
        SharedPreferencesUtils.saveStringSharedPreferences("publish_title", "");
        SharedPreferencesUtils.saveStringSharedPreferences("publish_content", "");

        nManager.cancel(1);
        CharSequence tickerText = "帖子发布成功";
        long when = System.currentTimeMillis();
        Notification notification = new Notification(1, tickerText, when);
        notification.icon = R.mipmap.ic_publish_ok;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(this, CircleDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", topic_id);
        intent.putExtras(bundle);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent, so the
        // latest topic_id is the one opened.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification = Notification.Builder.recoverBuilder(this, notification).setContentTitle("帖子发布成功").setContentText("点我去查看吧~").setContentIntent(pi).build();
        nManager.notify(1, notification);
        stopSelf();
    }


}
