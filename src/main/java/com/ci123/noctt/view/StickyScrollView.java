/*
 * Scroll view that reports its vertical offset to a listener while touched and, after the finger
 * lifts, keeps polling through a Handler until the offset stops changing, so fling movement is
 * reported too. onTouchEvent stores lastScrollY and starts polling on release; the handler
 * compares against lastScrollY and reschedules itself.
 */
package com.ci123.noctt.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class StickyScrollView extends ScrollView {
    private OnScrollListener                onScrollListener;
    private int                             lastScrollY;
    /**
     * Each message compares the current scroll with lastScrollY; if it moved, it stores the new
     * value and checks again in 5 ms, otherwise polling ends. The listener is called on every
     * tick, including the final unchanged one.
     */
    private Handler                         handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }
    };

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

    /**
     * 回调ScrollView滚动的Y坐标。
     */
    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }

    /**
     * 触摸时回调当前Y坐标；抬起手指后持续轮询滚动位置，直到惯性滚动停止。
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(lastScrollY = getScrollY());
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }
}
