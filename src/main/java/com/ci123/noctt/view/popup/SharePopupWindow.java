/*
 * Builds a bottom share sheet whose buttons send given text by SMS or post through the Umeng
 * social service to WeChat Moments, WeChat, QZone, Sina or QQ. The constructor inflates the
 * layout, hides platform rows according to type, wires the buttons through setShareParam and then
 * configures the popup window. Each platform button reports a share to the server through
 * doSuccess, with a numeric sns code and the shareId kept in a field. Every button closes the
 * popup right after starting its action, and dismissal restores the host activity window's alpha.
 */
package com.ci123.noctt.view.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ci123.noctt.EduApplication;
import com.ci123.noctt.R;
import com.ci123.noctt.constant.MConstant;
import com.ci123.noctt.bean.UniversalBean;
import com.ci123.noctt.request.UniversalRequest;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePopupWindow extends AbstractPopupWindow{

    /**
     * Only the SMS button reads this text; the platform posts go through the service without it
     * being passed in.
     */
    public String shareContent = "";
    private RelativeLayout sms_layout;
    private RelativeLayout sina_layout;
    private RelativeLayout qzone_layout;
    private RelativeLayout qq_layout;

    private Button sms_btn;
    private Button wxcircle_btn;
    private  Button  wechat_btn;
    private Button qzone_btn;
    private Button sina_btn;
    private Button qq_btn;

    private Button cancel_btn;
    public View shareView;
    private Activity activity;

    /**
     * Sent as the extend value of every server report made by doSuccess.
     */
    private String shareId;
    /**
     * POST endpoint for share reports, formed from MConstant.HOST plus a fixed path.
     */
    private String callBackApi = MConstant.HOST + "app/api/aos/share_return.php";

    public SharePopupWindow(final Activity aty, final UMSocialService service, String content, String id, int type){
        super(aty);

        activity = aty;
        shareId = id;
        shareContent = content;
        LayoutInflater inflater = (LayoutInflater) aty .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the popup window, not an existing view hierarchy,
        // hosts this view.
        shareView = inflater.inflate(R.layout.view_popup_share, null);
        sms_btn = (Button)shareView.findViewById(R.id.sms_btn);
        wxcircle_btn = (Button) shareView.findViewById(R.id.wxcircle_btn);
        wechat_btn = (Button) shareView.findViewById(R.id.wechat_btn);
        qzone_btn = (Button) shareView.findViewById(R.id.qzone_btn);
        sina_btn = (Button) shareView.findViewById(R.id.sina_btn);
        qq_btn = (Button) shareView.findViewById(R.id.qq_btn);

        sms_layout = (RelativeLayout) shareView.findViewById(R.id.sms_layout);
        sina_layout = (RelativeLayout) shareView.findViewById(R.id.sina_layout);
        qzone_layout = (RelativeLayout) shareView.findViewById(R.id.qzone_layout);
        qq_layout = (RelativeLayout) shareView.findViewById(R.id.qq_layout);
        // Type 11 hides the SMS, Sina and QZone rows, type 12 also hides QQ, and any other value
        // keeps every row visible; INVISIBLE keeps each hidden row's space, so the remaining
        // buttons do not move.
        if (type==11) {
            sms_layout.setVisibility(View.INVISIBLE);
            sina_layout.setVisibility(View.INVISIBLE);
            qzone_layout.setVisibility(View.INVISIBLE);
        } else if (type == 12){
            sms_layout.setVisibility(View.INVISIBLE);
            sina_layout.setVisibility(View.INVISIBLE);
            qzone_layout.setVisibility(View.INVISIBLE);
            qq_layout.setVisibility(View.INVISIBLE);
        }
        //添加取消选择监听事件
        cancel_btn = (Button)shareView.findViewById(R.id.cancel_btn);
        // Swaps the background color on press and release; returning false leaves the touch
        // unconsumed, so the click listener below still fires.
        cancel_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancel_btn.setBackgroundResource(R.color.cancel_on);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    cancel_btn.setBackgroundResource(R.color.cancel_off);
                }
                return false;
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Must come after the findViewById calls, because setShareParam attaches listeners to
        // these button fields and would fail on null fields otherwise.
        setShareParam(aty, service, shareContent);
        //设置界面风格
        //设置背景
        setContentView(shareView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PopUp);
        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on platform versions that check for one.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        // Runs on every dismissal, including the ones the share buttons trigger, and resets the
        // activity window's alpha to 1.0.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });

    }

    /**
     * Attaches one click listener per share button. Each listener starts its action and then calls
     * dismiss() at once, without waiting for the share to finish, so the popup is already gone
     * when any share callback arrives.
     */
    private void setShareParam(final Activity aty, final UMSocialService service, final String smsContent) {
        sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, content "Hi" puts "Hi" into the sms_body extra of an SMS compose
                // intent that has no recipient, leaving the user to pick one.
                String s = "";
                if(!"".equals(smsContent)){
                    s = smsContent;
                }

                //通过短信来实现发送
                Uri smsToUri = Uri.parse("smsto:");
                Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", s);
                aty.startActivity(intent);
                dismiss();
            }
        });
        //朋友圈
        wxcircle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moments reports code 2 from onStart, so the server is told as soon as the post
                // begins, whatever its outcome; onComplete does nothing.
                service.postShare(aty, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                        doSuccess(2, shareId);
                    }
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

                    }
                });
                dismiss();
            }
        });
        //微信
        wechat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the Moments button but reports code 3, again from onStart rather than
                // after completion.
                service.postShare(aty, SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                        doSuccess(3, shareId);
                    }
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

                    }
                });
                dismiss();
            }
        });
        //qq空间
        qzone_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QZone (4), Sina (5) and QQ (6) report in onComplete, only when the status code i
                // is the success code.
                service.postShare(aty, SHARE_MEDIA.QZONE, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                        if (i == StatusCode.ST_CODE_SUCCESSED) {
                            doSuccess(4, shareId);
                        }
                    }
                });
                dismiss();
            }
        });
        //新浪
        sina_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                service.postShare(aty, SHARE_MEDIA.SINA, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                        if (i == StatusCode.ST_CODE_SUCCESSED) {
                            doSuccess(5, shareId);
                        }
                    }
                });
                dismiss();
            }
        });
        //QQ
        qq_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                service.postShare(aty, SHARE_MEDIA.QQ, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }
                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
                        if (i == StatusCode.ST_CODE_SUCCESSED) {
                            doSuccess(6,shareId);
                        }
                    }
                });
                dismiss();
            }
        });

    }


    /**
     * Builds a JSON object with the platform code and the share id, wraps its text in a single
     * form field named data, and posts it to callBackApi. If put throws, the exception is only
     * printed and whatever was already added is still sent.
     */
    private void doSuccess(int sns, String extend){
        JSONObject param = new JSONObject();
        try {
            param.put("sns", sns);
            param.put("extend", extend);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For example, doSuccess(3, "42") sends data={"sns":3,"extend":"42"}; with org.json, a
        // null extend removes that key, so only sns would be sent.
        String dataStr = param.toString();
        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("data", dataStr);

        UniversalRequest request = new UniversalRequest();
        request.setUrl(callBackApi);
        request.setPostParameters(dataMap);

        // Runs asynchronously on the application-wide SpiceManager; both listener methods are
        // empty, so the popup does not act on either a reply or a failure.
        EduApplication.getInstance().getSpiceManager().execute(request, new RequestListener<UniversalBean>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {

            }

            @Override
            public void onRequestSuccess(UniversalBean universalBean) {

            }
        });
    }
}
