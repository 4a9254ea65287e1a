// Stand-in for the WeChat SDK: a message object carrying the app's own information back to the app.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

	public String extInfo;
}
