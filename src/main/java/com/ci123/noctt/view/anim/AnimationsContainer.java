package com.ci123.noctt.view.anim;

import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ci123.noctt.R;

import java.lang.ref.WeakReference;

/**
 * Plays frame sequences on an ImageView, one drawable at a time, so only the frame on show is
 * loaded. The loading frames are the drawables listed in R.array.loading_frames.
 */
public class AnimationsContainer {

    private static final int LOADING_FPS = 10;

    private static AnimationsContainer mInstance;

    public static AnimationsContainer getInstance() {
        if (mInstance == null) {
            mInstance = new AnimationsContainer();
        }
        return mInstance;
    }

    /**
     * The loading animation on imageView; it loops from start() until stop().
     */
    public FramesSequenceAnimation createSplashAnim(ImageView imageView) {
        TypedArray array = imageView.getResources().obtainTypedArray(R.array.loading_frames);
        int[] frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return new FramesSequenceAnimation(imageView, frames, LOADING_FPS);
    }

    public class FramesSequenceAnimation {
        private final int[] mFrames;
        private final int mDelayMillis;
        private final WeakReference<ImageView> mImageView;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private int mIndex = -1;
        private boolean mShouldRun;
        private boolean mIsRunning;

        private final Runnable mNextFrame = new Runnable() {
            @Override
            public void run() {
                ImageView imageView = mImageView.get();
                // Ends on stop(), or once the view is gone, so a screen left without stop() is not
                // kept alive by the loop.
                if (!mShouldRun || imageView == null) {
                    mIsRunning = false;
                    return;
                }
                mIndex = (mIndex + 1) % mFrames.length;
                imageView.setImageResource(mFrames[mIndex]);
                mHandler.postDelayed(this, mDelayMillis);
            }
        };

        FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
            mImageView = new WeakReference<ImageView>(imageView);
            mFrames = frames;
            mDelayMillis = 1000 / fps;
        }

        /**
         * Shows the next frame at once and keeps going; a second start while running does nothing.
         */
        public synchronized void start() {
            mShouldRun = true;
            if (mIsRunning || mFrames.length == 0) {
                return;
            }
            mIsRunning = true;
            mHandler.post(mNextFrame);
        }

        /**
         * The frame on show stays until the view is hidden or changed.
         */
        public synchronized void stop() {
            mShouldRun = false;
        }
    }
}
