/*
 * Shares one piece of content (link, title, text and picture) to a single channel picked by an
 * integer code, and reports shares to the server. The constructor first registers the Umeng social
 * SDK handlers and per-platform share media on one UMSocialService. It then dispatches on the
 * code: 1 opens the SMS composer, and 2 to 6 post through the SDK. Each SDK share reports through
 * shareSuccess, which sends the platform code and the caller's extend string to a callback
 * endpoint through the activity's SpiceManager.
 */
package com.ci123.noctt.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ci123.noctt.activity.base.AbstractActivity;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.request.UniversalRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareTool {

    private UMSocialService service;
    private Activity aty;
    private int platform;
    /**
     * Server endpoint that receives share reports, built from the configured host.
     */
    private String callBackApi = MConstant.HOST + "app/api/aos/share_return.php";

    /**
     * Content is set up before the dispatch because each share method posts whatever media
     * setShareContent placed on service. Codes are 1 SMS, 2 WeChat circle, 3 WeChat, 4 QZone, 5
     * Sina, 6 QQ; any other code configures the content but shares nothing.
     */
    public ShareTool(Activity maty, String contentUrl, String title, String content,
                     String picUrl, int mPlatForm, String extend) {
        service = UMServiceFactory.getUMSocialService("com.umeng.share");
        aty = maty;
        platform = mPlatForm;
        setShareContent(aty, contentUrl, title, content, picUrl);
        switch (platform) {
            case 1:
                shareSMS(content);
                break;
            case 2:
                shareWXcircle(extend);
                break;
            case 3:
                shareWX(extend);
                break;
            case 4:
                shareQZone(extend);
                break;
            case 5:
                shareSina(extend);
                break;
            case 6:
                shareQQ(extend);
                break;
        }
    }

    /**
     * Opens the system SMS app with no recipient and the content prefilled; no server report is
     * sent for this channel. Empty content leaves the body empty.
     */
    public void shareSMS(String content) {

        String smsBody = "";

        if (!"".equals(content))
            smsBody += content;

        Uri smsToUri = Uri.parse("smsto:");
        Intent shareIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        shareIntent.putExtra("sms_body", smsBody);
        aty.startActivity(shareIntent);
    }

    public void shareWXcircle(final String extend) {
        // The WeChat circle share reports from onStart, so the server is told as soon as the post
        // begins, whatever its outcome; onComplete does nothing.
        service.postShare(aty, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                shareSuccess(2, extend);
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

            }
        });
    }

    public  void shareWX(final String extend){
        // As with the circle share, code 3 is reported from onStart, before the result is known.
        service.postShare(aty, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                shareSuccess(3, extend);

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

            }
        });
    }

    public void shareQZone(final String extend) {
        // Unlike the WeChat shares, this one reports only after completion, and only with the
        // SDK's success status code; a failed or cancelled post sends nothing.
        service.postShare(aty, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {


            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // Reported only when eCode is the success code.
                if (eCode == StatusCode.ST_CODE_SUCCESSED) {
                    shareSuccess(4, extend);
                }
            }
        });
    }

    public void shareSina(final String extend) {
        // Reports code 5 only when the post completes with the success status.
        service.postShare(aty, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {


            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == StatusCode.ST_CODE_SUCCESSED) {
                    shareSuccess(5, extend);
                }
            }
        });
    }

    public void shareQQ(final String extend) {
        service.postShare(aty, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {


            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                if (eCode == StatusCode.ST_CODE_SUCCESSED) {
                    shareSuccess(6, extend);
                }
            }
        });
    }

    /**
     * Builds {"sns": code, "extend": extend} and posts its string as the single form field "data"
     * to callBackApi. For example, sns 4 with extend "x" sends data={"sns":4,"extend":"x"}.
     * Neither listener acts on the response, so the outcome of the report has no effect on the
     * share.
     */
    private void shareSuccess(int sns, String extend) {
        JSONObject param = new JSONObject();
        try {
            param.put("sns", sns);
            param.put("extend", extend);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("share success");
        String dataStr = param.toString();
        final HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("data", dataStr);
        UniversalRequest request = new UniversalRequest();
        request.setPostParameters(dataMap);
        request.setUrl(callBackApi);
        ((AbstractActivity) aty).getSpiceManager().execute(request, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(UniversalBean universalBean) {
                if ("1".equals(universalBean.getRet())) {
                }
            }
        });
    }

    /**
     * Registers handlers for WeChat, WeChat circle (the same app id), QZone, QQ and Sina. It then
     * gives each platform its own share media built from the same title, text and link, with the
     * picture for every platform except Sina. The last call also sets the plain text on the
     * service itself.
     */
    private void setShareContent(Activity aty, String contentUrl, String title, String content, String picUrl) {

        UMWXHandler wxHandler = new UMWXHandler(aty, MConstant.WX_APP_ID);
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(aty, MConstant.WX_APP_ID);
        // Marks this second WeChat handler as the circle handler rather than the chat one.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(aty, MConstant.QQ_APP_ID, MConstant.QQ_APP_KEY);
        qZoneSsoHandler.addToSocialSDK();
        service.getConfig().setSsoHandler(new SinaSsoHandler());
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(aty, MConstant.QQ_APP_ID, MConstant.QQ_APP_KEY);
        qqSsoHandler.addToSocialSDK();
        SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
        sinaSsoHandler.addToSocialSDK();

        WeiXinShareContent weixinContent = new WeiXinShareContent(new UMImage(aty, picUrl));
        weixinContent.setTitle(title);
        weixinContent.setTargetUrl(contentUrl);
        weixinContent.setShareContent(content);
        service.setShareMedia(weixinContent);

        CircleShareContent circleMedia = new CircleShareContent(new UMImage(aty, picUrl));
        circleMedia.setTitle(title);
        circleMedia.setTargetUrl(contentUrl);
        circleMedia.setShareContent(content);
        service.setShareMedia(circleMedia);

        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(content);
        qzone.setTargetUrl(contentUrl);
        qzone.setTitle(title);
        qzone.setShareImage(new UMImage(aty, picUrl));
        service.setShareMedia(qzone);

        QQShareContent qq = new QQShareContent();
        qq.setShareContent(content);
        qq.setTargetUrl(contentUrl);
        qq.setTitle(title);
        qq.setShareImage(new UMImage(aty, picUrl));
        service.setShareMedia(qq);

        SinaShareContent sina = new SinaShareContent();
        sina.setShareContent(content);
        sina.setTargetUrl(contentUrl);
        sina.setTitle(title);
        service.setShareMedia(sina);

        service.setShareContent(content);
    }
}
