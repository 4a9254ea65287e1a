/*
 * Receives callbacks from WeChat for this app. onCreate creates the shared WeChat API object in
 * MConstant once, then hands the launching intent to it, and it calls back into onReq or onResp
 * here. An incoming invite message opens BabyInviteVerifyActivity with the message's extInfo as
 * code. A successful response has its code posted on EventBus under wx_code_back, and then the
 * activity closes itself.
 */
package com.ci123.noctt.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ci123.noctt.activity.baby.BabyInviteVerifyActivity;
import com.ci123.noctt.constant.MConstant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.simple.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private final String TAG = "wx_entry_aty";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created and registered with the app id only once; later launches reuse the instance kept
        // in MConstant.
        if(MConstant.mWeChat == null) {
            MConstant.mWeChat = WXAPIFactory.createWXAPI(this, MConstant.WX_APP_ID, true);
            MConstant.mWeChat.registerApp(MConstant.WX_APP_ID);
        }
        MConstant.mWeChat.handleIntent(getIntent(), this);
        // This registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onReq(BaseReq req) {
        super.onReq(req);
        switch (req.getType()){
            // message shown from WeChat (invite)
            case 4:
                receiveInvite((ShowMessageFromWX.Req)req);
                break;
            default:break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Bundle bundle = new Bundle();
        // Only errCode 0 counts as success. The response is rebuilt as a SendAuth.Resp from its
        // bundle, and a null code posts nothing. super.onResp runs in every case.
        if(resp.errCode == 0) {
            resp.toBundle(bundle);
            SendAuth.Resp sp = new SendAuth.Resp(bundle);
            if(sp.code != null) {
                EventBus.getDefault().post(sp.code, "wx_code_back");
            }
            onBackPressed();
        }
        super.onResp(resp);
    }

    private void receiveInvite(ShowMessageFromWX.Req showReq){
        WXMediaMessage wxMsg = showReq.message;
        // The cast requires the message's media object to be a WXAppExtendObject; its extInfo is
        // forwarded unchanged as the code extra.
        WXAppExtendObject obj = (WXAppExtendObject)wxMsg.mediaObject;
        Intent intent = new Intent(this, BabyInviteVerifyActivity.class);
        intent.putExtra("code", obj.extInfo);
        startActivity(intent);
    }
}
