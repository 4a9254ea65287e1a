/*
 * Adds pull-up "load more" to a SwipeRefreshLayout that wraps a ListView. Touch dispatch records
 * where a gesture starts and last moves. On release, and on each list scroll, canLoad checks four
 * things: the list is at its last item, nothing is loading, loading is not complete, and the
 * finger has moved up by at least the touch slop. If all hold, the layout marks itself loading,
 * shows the footer and calls OnLoadListener. Callers must end each load with setLoading(false), or
 * with setComplete(true) when no data remains. The ListView is found on first layout, so
 * setLoading(true) needs layout to have run.
 */
package com.ci123.noctt.view

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.AbsListView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.ci123.noctt.R

class RefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs), AbsListView.OnScrollListener {

    /**
     * Inflated once in init with no parent, attached to the ListView the first time loading
     * starts, then shown or hidden by toggling its child views.
     */
    private val mListViewFooter: View
    /**
     * 底部刷新监听器
     */
    private var mOnLoadListener: OnLoadListener? = null

    /**
     * 是否正在加载中
     */
    private var isLoading: Boolean = false

    /**
     * While true, canLoad refuses to start a load and the footer shows its completion text, until
     * setComplete(false) is called.
     */
    private var isComplete: Boolean = false

    /**
     * ListView实例
     */
    private var mListView: ListView? = null

    /**
     * 按下时的y坐标
     */
    private var mYDown: Int = 0
    /**
     * 最后移动时的y坐标, 与mYDown一起用于滑动到底部时判断是上拉还是下拉
     */
    private var mLastY: Int = 0

    /**
     * 判定为上拉所需的最小滑动距离
     */
    private val mTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Children exist only after layout. The first ListView child is kept (SwipeRefreshLayout
        // holds its spinner view beside it, first until a pull brings the spinner to the front).
        if (mListView == null) {
            getListView()
        }
    }

    /**
     * 获取ListView实例
     */
    private fun getListView() {
        // The null check keeps only the first ListView found. Registering this layout as the
        // scroll listener replaces any scroll listener set on the list earlier.
        for (i in 0 until childCount) {
            val childView = getChildAt(i)
            if (childView is ListView && mListView == null) {
                mListView = childView
                //注册ListView的滑动监听
                mListView!!.setOnScrollListener(this)
            }
        }
    }

    //分发事件, 主要做的是判断点击事件的坐标位置
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        when (action) {
            // rawY is screen-relative, so the down and move positions stay comparable even if the
            // layout itself moves.
            MotionEvent.ACTION_DOWN -> mYDown = event.rawY.toInt()
            MotionEvent.ACTION_MOVE -> mLastY = event.rawY.toInt()
            // Checking on release lets a pull at the bottom start a load, not only a scroll.
            MotionEvent.ACTION_UP -> if (canLoad()) {
                loadData()
            }
            else -> {
            }
        }
        // Every event is still passed on, so the refresh gesture and list scrolling keep working.
        return super.dispatchTouchEvent(event)
    }

    /**
     * 是否可以加载更多, 条件是到了最底部, listview不在加载中, 且为上拉操作.
     */
    private fun canLoad(): Boolean {
        // For example: at the bottom, not loading, not complete, and a finger moved from 800 to
        // 760 with a slop of 16, the result is true.
        return isBottom() && !isLoading && isPullUp() && !isComplete
    }

    /**
     * 判断是否到了最底部
     */
    private fun isBottom(): Boolean {
        if (mListView != null && mListView!!.adapter != null) {
            val lastVisiblePosition = mListView!!.lastVisiblePosition
            // For an adapter with 20 items, this is true only when the last visible position is
            // 19.
            return lastVisiblePosition == mListView!!.adapter.count - 1
        }
        return false
    }

    fun isComplete(): Boolean {
        return isComplete
    }

    fun setComplete(value: Boolean) {
        isComplete = value
        if (value) {
            setLoading(false)
            // Loading is cleared first so the spinner is hidden, then the completion text replaces
            // it.
            mListViewFooter.findViewById<TextView>(R.id.load_complete_text).visibility = View.VISIBLE
        } else {
            mListViewFooter.findViewById<TextView>(R.id.load_complete_text).visibility = View.GONE
        }
    }

    /**
     * 是否为上拉操作
     */
    private fun isPullUp(): Boolean {
        // A positive difference means the finger moved up. After setLoading(false) resets both
        // values, the difference is 0, so a new gesture must move before this is true.
        return mYDown - mLastY >= mTouchSlop
    }

    /**
     * 如果到了最底部,而且是上拉操作.那么执行onLoad方法
     */
    private fun loadData() {
        if (mOnLoadListener != null) {
            //设置状态
            setLoading(true)
            mOnLoadListener!!.onLoad()
        }
    }

    /**
     * 设置正在加载状态
     */
    fun setLoading(loading: Boolean) {
        isLoading = loading
        if (isLoading) {
            // On the first load the footer is only added, so it appears with its inflated state.
            // On later loads its spinner is shown again and the completion text is hidden. This
            // layout's findViewById reaches these views only once the footer is attached.
            if (mListView!!.footerViewsCount > 0) {
                findViewById<LinearLayout>(R.id.loading_more_view).visibility = View.VISIBLE
                findViewById<TextView>(R.id.load_complete_text).visibility = View.GONE
            } else {
                mListView!!.addFooterView(mListViewFooter)
            }
        } else {
            // Hiding tolerates a layout whose ListView has not been found yet.
            if (mListView != null) {
                if (mListView!!.footerViewsCount > 0) {
                    findViewById<LinearLayout>(R.id.loading_more_view).visibility = View.GONE
                }
            }
            // Clearing the recorded coordinates stops a past gesture from counting as a pull-up
            // for the next check.
            mYDown = 0
            mLastY = 0
        }
    }

    /**
     * Scroll state is not used; loading is decided in onScroll and on touch release.
     */
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Scrolling into the last item during an upward drag can start a load before the finger is
        // lifted.
        if (canLoad()) {
            loadData()
        }
    }

    fun setOnLoadListener(loadListener: OnLoadListener?) {
        mOnLoadListener = loadListener
    }

    /**
     * 加载更多的监听器
     */
    interface OnLoadListener {
        fun onLoad()
    }

    /**
     * Runs after the property initializers above it, so the footer is ready before any layout or
     * loading call.
     */
    init {
        mListViewFooter = LayoutInflater.from(context).inflate(R.layout.view_refresh_footer, null, false)
    }
}
