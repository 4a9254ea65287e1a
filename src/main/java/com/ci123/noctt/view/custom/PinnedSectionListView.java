package com.ci123.noctt.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows stay pinned at its top: the section of the first visible row is
 * drawn over the list, and the next section row pushes it up as it arrives. Which rows are
 * sections the adapter tells by their view type.
 */
public class PinnedSectionListView extends ListView {

    /**
     * An adapter whose rows of a pinned view type are section rows.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // A new adapter or changed data may hold another row at the pinned position.
        pinnedView = null;
        pinnedPosition = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        if (getChildCount() == 0 || (isSection(first) && getChildAt(0).getTop() >= getPaddingTop())) {
            // The section row itself is fully shown at the top: nothing to pin.
            return;
        }
        int section = first;
        while (section >= 0 && !isSection(section)) {
            section--;
        }
        if (section < 0) {
            return;
        }
        View view = sectionView(section);
        // The next visible section row pushes the pinned one up as it reaches it.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isSection(first + i)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < view.getHeight()) {
                    offset = top - view.getHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        view.draw(canvas);
        canvas.restore();
    }

    private boolean isSection(int position) {
        ListAdapter adapter = getAdapter();
        ListAdapter inner = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        if (!(inner instanceof PinnedSectionListAdapter) || position < 0 || position >= adapter.getCount()) {
            return false;
        }
        int type = adapter.getItemViewType(position);
        return type >= 0 && ((PinnedSectionListAdapter) inner).isItemViewTypePinned(type);
    }

    /**
     * The row view of the section at position, built by the adapter and measured to the list's
     * width; the last one is reused while the same section stays pinned.
     */
    private View sectionView(int position) {
        if (pinnedView != null && pinnedPosition == position) {
            return pinnedView;
        }
        View view = getAdapter().getView(position, pinnedView, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        pinnedView = view;
        pinnedPosition = position;
        return view;
    }
}
