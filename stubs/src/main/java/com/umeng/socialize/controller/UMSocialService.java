// Stand-in for the Umeng social SDK's share service: keeps the share content; a share contacts nothing and fails as with no client app and no network.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {

	private static final String TAG = "UMSocialService";
	/** Status of a share to a platform that has no handler added. */
	private static final int NO_HANDLER = -1;
	/** Status of a share that could not reach the platform: no client app and no network here. */
	private static final int NO_CLIENT = -2;

	private final SocializeEntity entity;
	private final Map<SHARE_MEDIA, BaseShareContent> media = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);
	private String shareContent;

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	/** The content shared to the content's platform. */
	public void setShareMedia(BaseShareContent content) {
		media.put(content.getTargetPlatform(), content);
	}

	/** The text shared to a platform that has no content of its own. */
	public void setShareContent(String content) {
		shareContent = content;
	}

	/**
	 * Nothing is sent: the share never starts, and the listener's onComplete gets an error status
	 * on the main thread, as a share that fails does.
	 */
	public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
		final int status = getConfig().getSsoHandler(platform) == null ? NO_HANDLER : NO_CLIENT;
		BaseShareContent content = media.get(platform);
		Log.i(TAG, "not shared to " + platform + (status == NO_HANDLER ? " (no handler added): " : " (no client app or network): ")
				+ (content != null ? content : shareContent));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, status, entity);
			}
		});
	}
}
