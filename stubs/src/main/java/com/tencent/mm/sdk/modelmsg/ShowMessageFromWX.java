// Stand-in for the WeChat SDK: the request from WeChat to show a message that came from the app.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class ShowMessageFromWX {

	private ShowMessageFromWX() {
	}

	public static class Req extends BaseReq {

		/** Bundle key of the app's own information the message carries (its WXAppExtendObject). */
		private static final String KEY_EXT_INFO = "wx_req_ext_info";

		public WXMediaMessage message;

		public Req() {
		}

		/** The request a Bundle made by toBundle holds. */
		public Req(Bundle bundle) {
			WXAppExtendObject ext = new WXAppExtendObject();
			ext.extInfo = bundle.getString(KEY_EXT_INFO);
			message = new WXMediaMessage();
			message.mediaObject = ext;
		}

		public void toBundle(Bundle bundle) {
			bundle.putInt(KEY_TYPE, getType());
			bundle.putString(KEY_EXT_INFO, ((WXAppExtendObject) message.mediaObject).extInfo);
		}

		@Override
		public int getType() {
			return 4;
		}
	}
}
