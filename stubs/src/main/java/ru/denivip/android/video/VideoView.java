// Stand-in for the denivip VideoView: the platform VideoView, telling a handler when the video is ready to play.
package ru.denivip.android.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Plays from uri; handler gets one empty message once the player is prepared. */
	public void setVideoURI(Uri uri, final Handler handler) {
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				handler.sendEmptyMessage(0);
			}
		});
		setVideoURI(uri);
	}
}
