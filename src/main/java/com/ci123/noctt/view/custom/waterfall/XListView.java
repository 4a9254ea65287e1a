package com.ci123.noctt.view.custom.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ci123.noctt.R;

/**
 * ListView that asks its listener for more rows when it is scrolled to its last row (load more),
 * showing a loading footer until stopLoadMore, and, when pull refresh is on, for a refresh when
 * it is dragged down from its top.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Receives the refresh and load-more requests.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean loading = false;
    private final View footerView;
    private final int touchSlop;
    private float downY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The footer holds the loading row; it is shown only while more rows are loading.
        footerView = LayoutInflater.from(context).inflate(R.layout.view_refresh_footer, null, false);
        footerView.findViewById(R.id.loading_more_view).setVisibility(View.GONE);
        addFooterView(footerView, null, false);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * Ends a load: the loading row hides and the next time the last row shows, more are asked for.
     */
    public void stopLoadMore() {
        loading = false;
        footerView.findViewById(R.id.loading_more_view).setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The footer is the last row, so it coming into view means the rows have all been shown.
        if (pullLoadEnable && !loading && listener != null && totalItemCount > getHeaderViewsCount() + 1
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footerView.findViewById(R.id.loading_more_view).setVisibility(View.VISIBLE);
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // A drag down that starts with the first row fully shown asks for a refresh.
                if (pullRefreshEnable && listener != null && downY >= 0 && ev.getRawY() - downY > touchSlop
                        && getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop())) {
                    listener.onRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
