/*
 * A ScrollView that reports its vertical scroll offset to one listener on every touch event and
 * keeps reporting after the finger lifts while the view is still moving. Release posts a message
 * after 20 ms; the handler re-posts itself every 5 ms while getScrollY differs from the last
 * reading, and stops when two readings match. lastScrollY is shared by the touch path and the
 * polling handler.
 */
package com.ci123.noctt.view.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class StickyScrollView extends ScrollView {

    private OnScrollListener onScrollListener;
    private int lastScrollY;

    public StickyScrollView(Context context) {
        super(context, null);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    // 抬起手指后持续轮询滚动位置，直到滚动停止
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();

            // The listener is called even when the offset is unchanged, so it gets one final call
            // with the resting position.
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }

            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            // Recording the offset here gives the first poll after release a value to compare
            // against.
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }
}
