// Stand-in for the WeChat SDK: a channel that reaches no WeChat app: it is never installed, nothing is sent, and only what an intent's extras hold is handled (a sign-in response, a message to show).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				// No WeChat app to register with.
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.i("WXAPI", "not sent, no WeChat app: request type " + req.getType());
				return false;
			}

			/**
			 * Calls onResp with the sign-in response the intent's extras hold (see BaseResp.toBundle), or onReq with
			 * the message WeChat asks the app to show (see ShowMessageFromWX.Req.toBundle).
			 */
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras != null && extras.getInt(BaseReq.KEY_TYPE) == 4) {
					handler.onReq(new ShowMessageFromWX.Req(extras));
					return true;
				}
				if (extras == null || extras.getInt(BaseResp.KEY_TYPE) != SendAuth.TYPE) {
					return false;
				}
				handler.onResp(new SendAuth.Resp(extras));
				return true;
			}
		};
	}
}
