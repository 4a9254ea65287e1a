// Stand-in for the Umeng social SDK: the share listener.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SnsPostListener {
		/** A share to the platform has started. */
		void onStart();

		/** A share has ended, with its status. */
		void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
	}
}
