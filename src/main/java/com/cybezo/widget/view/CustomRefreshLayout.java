/*
 * Wraps SwipeRefreshLayout so refresh callbacks receive this layout. It also hooks every
 * AbsListView child with one scroll listener that forwards to the caller's listener and calls
 * onLoad when the last item shows. The loading flag allows one load at a time until
 * finishLoadMore.
 */
package com.cybezo.widget.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * Pull to refresh, and a load-more call when the list inside is scrolled to its end.
 */
public class CustomRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(CustomRefreshLayout layout);
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener loadListener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean loadEnable = true;
    private boolean loading = false;

    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An overload that adapts the own listener type to the support library's one.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(CustomRefreshLayout.this);
            }
        });
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
        // Only children present now are hooked, so the list must already be added. Both setters
        // install the same combined listener, so either order keeps both callbacks.
        watchList();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
        watchList();
    }

    /**
     * Turning loading off stops new loads but leaves a running load's flag as it is.
     */
    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
    }

    /**
     * Must follow every load; without it onLoad is never called again.
     */
    public void finishLoadMore() {
        loading = false;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    private void watchList() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        if (scrollListener != null) {
                            scrollListener.onScrollStateChanged(view, scrollState);
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        if (scrollListener != null) {
                            scrollListener.onScroll(view, first, visible, total);
                        }
                        // Example: first 10, visible 5 and total 15 give 15 ≥ 15, so a load
                        // starts. total > 0 keeps an empty list from loading. loading is set
                        // before the call so further scroll events don't start a second load.
                        if (loadListener != null && loadEnable && !loading && total > 0 && first + visible >= total) {
                            loading = true;
                            loadListener.onLoad();
                        }
                    }
                });
            }
        }
    }
}
