// Stand-in for the WeChat SDK: a request between the app and WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** Bundle key of the request's type, as a request from WeChat travels in an intent's extras. */
	public static final String KEY_TYPE = "wx_req_type";

	/** Tags the request, so its response can be matched to it. */
	public String transaction;

	public abstract int getType();
}
