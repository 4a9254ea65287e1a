/*
 * Drives the send-invitation screen. On construction it registers the QQ single-sign-on handler
 * and posts a request for an invite code; on success the listener stores the response in json,
 * shows the code, clears barVisibility and downloads the avatar bitmap on a background thread.
 * Each of the three invite handlers needs json to be set and otherwise shows a toast. WeChat gets
 * an app-extend message carrying the code and an optional thumbnail, QQ shares through the Umeng
 * service, and SMS opens the messaging app with a prefilled body. The context is cast to
 * BabyInviteSendActivity in several places, so it must be that activity.
 */
package com.ci123.noctt.presentationmodel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ci123.noctt.R;
import com.ci123.noctt.activity.baby.BabyInviteSendActivity;
import com.ci123.noctt.bean.BabyInviteCodeBean;
import com.ci123.noctt.constant.MAPI;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.presentationmodel.view.BabyInviteSendView;
import com.ci123.noctt.request.BabyInviteCodeRequest;
import com.ci123.noctt.util.ToastUtils;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robobinding.annotation.PresentationModel;
import org.robobinding.aspects.PresentationModelMixin;

@PresentationModel
public class BabyInviteSendPM implements PresentationModelMixin {

    private Context context;
    private UMSocialService service;
    private BabyInviteSendView view;

    /**
     * Starts false and becomes true only once a code arrives.
     */
    private boolean codeVisibility;
    public boolean isCodeVisibility() {
        return codeVisibility;
    }

    public void setCodeVisibility(boolean codeVisibility) {
        this.codeVisibility = codeVisibility;
    }

    /**
     * Starts true while the code request is pending and is set false on either success or failure.
     */
    private boolean barVisibility;
    public boolean isBarVisibility() {
        return barVisibility;
    }

    public void setBarVisibility(boolean barVisibility) {
        this.barVisibility = barVisibility;
    }


    private String code;
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Fixed title, bound read-only.
     */
    public String getTitle() {
        return "发送邀请";
    }

    public Integer getRightSrc() {
        return R.mipmap.img_default_avatar;
    }

    /**
     * Always false, so the right-hand element bound to it stays hidden.
     */
    public boolean getRightVisibility() {
        return false;
    }

    public void doBack() {
        view.doBack();
    }

    public void doRight() {
    }

    /**
     * Avatar URL: used as the QQ share image when non-empty, and downloaded as the WeChat
     * thumbnail.
     */
    private String avatar = "";

    /**
     * Sent as rel_id in the code request.
     */
    private String relId = "0";

    /**
     * Invite response; null until the request succeeds, and every invite handler checks it before
     * reading json.data.
     */
    private BabyInviteCodeBean json;

    /**
     * Written by the download thread after success. It stays null if the download fails or has not
     * finished, and WeChat messages then go without a thumbnail.
     */
    private Bitmap bitmap;

    public BabyInviteSendPM(Context context, BabyInviteSendView view, String avatar, String relId) {


        this.code = "";
        this.avatar = "";
        this.relId = "0";

        service = UMServiceFactory.getUMSocialService("com.umeng.share");
        this.context = context;
        this.view = view;
        codeVisibility = false;
        barVisibility = true;

        this.avatar = avatar;
        this.relId = relId;

        // The cast requires the context to be a BabyInviteSendActivity; this registers the QQ
        // handler with the social SDK that inviteByQQ shares through.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((BabyInviteSendActivity)this.context, MConstant.QQ_APP_ID,MConstant.QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();
        // Called last, so every field is set before the request's listener can run.
        doGetCode();
    }

    public void inviteByWX(){
        if (json != null) {
            WXAppExtendObject appdata = new WXAppExtendObject();
            // The message carries the invite code as its extension info.
            appdata.extInfo = json.data.code;

            WXMediaMessage msg = new WXMediaMessage();
            if(bitmap != null) { msg.setThumbImage(bitmap); }
            msg.title = json.data.title;
            msg.description = json.data.content;
            msg.mediaObject = appdata;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds gives each request its own transaction string.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // WXSceneSession sends to a chat session rather than the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;

            // The API object is cached in a static field of MConstant: created and registered with
            // the app id on first use, then reused.
            if(MConstant.mWeChat == null) {
                MConstant.mWeChat = WXAPIFactory.createWXAPI(context, MConstant.WX_APP_ID, true);
                MConstant.mWeChat.registerApp(MConstant.WX_APP_ID);
            }
            MConstant.mWeChat.sendReq(req);
        } else {
            ToastUtils.showShort("邀请码仍在获取中");
        }
    }

    public void inviteByQQ(){
        if (json != null) {
            QQShareContent qqShareContent = new QQShareContent();
            qqShareContent.setTitle(json.data.title);
            qqShareContent.setShareContent(json.data.content);
            qqShareContent.setTargetUrl(json.data.url);
            // The image is attached only when avatar is non-null and non-empty.
            if (avatar != null && !"".equals(avatar)) {
                qqShareContent.setShareImage(new UMImage(context, avatar));
            }

            service.setShareMedia(qqShareContent);
            // Both callbacks are empty, so the share result is not reported to the user.
            service.postShare(context, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {
                }
                @Override
                public void onComplete(SHARE_MEDIA shareMedia, int i, SocializeEntity socializeEntity) {
                }
            });
        } else {
            ToastUtils.showShort("邀请码仍在获取中");
        }
    }

    public void inviteBySMS(){
        if(json != null) {
            String smsbody = "";
            // The body stays empty when content is empty. Otherwise title "A", content "B" and url
            // "C" give "A----BC", with no separator before the url.
            if (!"".equals(json.data.content)) {
                smsbody = json.data.title+"----"+json.data.content+json.data.url;
            }
            // smsto: with no number leaves the recipient for the user to choose.
            Uri smsToUri = Uri.parse("smsto:");
            Intent mIntent = new Intent( Intent.ACTION_SENDTO, smsToUri );
            mIntent.putExtra( "sms_body", smsbody );
            context.startActivity( mIntent );
            ((BabyInviteSendActivity)context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            ToastUtils.showShort("邀请码仍在获取中");
        }
    }

    private class BabyInviteCodeRequestListener implements RequestListener<BabyInviteCodeBean> {
        public void onRequestFailure( SpiceException spiceException ) {
            // Hides the bar but leaves codeVisibility false and json null, so the invite handlers
            // keep showing the pending toast.
            setBarVisibility(false);
            ToastUtils.showShort("邀请码获取失败");
        }
        public void onRequestSuccess( final BabyInviteCodeBean response ) {
            // json is stored before the code is shown, so the handlers work as soon as the code is
            // visible.
            json = response;
            setCode(json.data.code);
            setCodeVisibility(true);
            setBarVisibility(false);

            // Load the avatar off the main thread; it becomes the WeChat thumbnail
            new Thread(){
                // The bitmap field is assigned only when the download ends; handlers called
                // earlier see null.
                public void run(){
                    bitmap = getHttpBitmap(avatar);
                }
            }.start();
        }
    }

    private HashMap<String, String> getCodeParams;
    /**
     * The map is built first because setPostParameters takes the one generateGetCodeParams fills.
     * The request runs through the activity's SpiceManager, which reports back to
     * BabyInviteCodeRequestListener.
     */
    private void doGetCode(){
        generateGetCodeParams();
        BabyInviteCodeRequest request = new BabyInviteCodeRequest();
        request.setUrl(MAPI.BABY_INVITE_CODE);
        request.setPostParameters(getCodeParams);
        ((BabyInviteSendActivity)this.context).getSpiceManager().execute(request, new BabyInviteCodeRequestListener());
    }


    /**
     * Produces {"head":{"token","debug"},"data":{"baby_id","rel_id"}}, serialized into one string
     * under the single post key "data". A JSON error in one part is printed, and the later parts
     * are still added.
     */
    private void generateGetCodeParams() {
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
            dataParam.put("baby_id", MConstant.RECENT_BABY_ID);
            dataParam.put("rel_id", relId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            param.put("head", headParam);
            param.put("data", dataParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String idDecode = param.toString();
        getCodeParams = new HashMap<>();
        getCodeParams.put("data", idDecode);
    }

    /**
     * Returns null when the URL is malformed, the connection or read fails, or the stream cannot
     * be decoded. The stream and connection are closed in every case.
     */
    private Bitmap getHttpBitmap(String url){
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try  {
            URL myFileURL = new URL(url);
            conn=(HttpURLConnection)myFileURL.openConnection();

            // Only the connect timeout is set; reading has none here.
            conn.setConnectTimeout(6*1000); //设置超时时间为6秒
            conn.setDoInput(true);
            conn.setUseCaches(false); //不缓存

            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e)  {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try { is.close(); } catch (Exception e) { e.printStackTrace(); }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }
}
