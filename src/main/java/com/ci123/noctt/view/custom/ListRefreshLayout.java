package com.ci123.noctt.view.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh layout around a list: pulling the list down from its top shows the spinner and
 * calls the refresh listener.
 */
public class ListRefreshLayout extends SwipeRefreshLayout {

    public ListRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
