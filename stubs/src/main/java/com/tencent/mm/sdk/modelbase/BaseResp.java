// Stand-in for the WeChat SDK: a response from WeChat, which travels in an intent's extras as a Bundle.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

	/** Bundle keys of the response's type and status. */
	public static final String KEY_TYPE = "wx_resp_type";
	private static final String KEY_ERR_CODE = "wx_resp_err_code";

	/** 0 when the request succeeded. */
	public int errCode;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_TYPE, getType());
		bundle.putInt(KEY_ERR_CODE, errCode);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERR_CODE);
	}
}
