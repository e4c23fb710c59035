package com.welromex.content.shared;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A grid with as many columns of the given width as fit in the RecyclerView's width (at least one).
 */
public class GridAutofitLayoutManager extends GridLayoutManager {
    private int mColumnWidth;
    private int mLastWidth;

    /**
     * @param columnWidth the width of a column in pixels
     */
    public GridAutofitLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.mColumnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (mColumnWidth > 0 && width > 0 && width != mLastWidth) {
            mLastWidth = width;
            setSpanCount(Math.max(1, width / mColumnWidth));
        }
        super.onLayoutChildren(recycler, state);
    }
}
