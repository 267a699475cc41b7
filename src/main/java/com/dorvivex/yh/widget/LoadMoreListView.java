package com.dorvivex.yh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that calls its OnLoadMoreListener when the user has scrolled to the last row. It calls once
 * per list length: only after the list has grown (the next page came in) or shrunk (it was reloaded)
 * does reaching the end call again, so an empty next page does not start a loop of requests. A list
 * that fits the screen calls only when the user drags it.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /** Called when the end of the list is reached. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private int scrollState = SCROLL_STATE_IDLE;
    /** List length when the listener was last called; -1 before the first call. */
    private int lastLoadCount = -1;

    public LoadMoreListView(Context context) {
        super(context);
        // This goes through super so the list's single scroll listener is this view. An outside
        // setOnScrollListener call would replace it and end the load-more calls.
        super.setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shorter list means it was reloaded, so reaching the end may call again, even at the
        // length last called for.
        if (totalItemCount < lastLoadCount) {
            lastLoadCount = -1;
        }
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        // Without this, a list that fits the screen, at row 0 and idle, would call on every
        // layout.
        boolean moved = firstVisibleItem > 0 || scrollState != SCROLL_STATE_IDLE;
        if (onLoadMoreListener != null && atEnd && moved && totalItemCount != lastLoadCount) {
            // The length is recorded before the call, so an onScroll triggered inside onLoadMore
            // does not call a second time.
            lastLoadCount = totalItemCount;
            onLoadMoreListener.onLoadMore();
        }
    }
}
