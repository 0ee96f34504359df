package com.cybezo.search.common;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cybezo.search.BaseSearchableAdapter;
import com.cybezo.widget.view.CustomRefreshLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a search off the main thread page by page and fills the adapter: a new query or a pull to
 * refresh starts at page 1, a load at the list's end appends the next page. The subclass loads a
 * page (loadSearchResult, or doSearch) and hears of each step on the main thread.
 */
public abstract class BaseSearchCore<T> {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseSearchableAdapter<T> adapter;
    private CustomRefreshLayout refreshLayout;
    private String query;
    private int page;
    private int pageCount;
    private int generation;

    public void bindViews(View root, CustomRefreshLayout refreshLayout, BaseSearchableAdapter<T> adapter, boolean refreshEnabled) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
            refreshLayout.setOnRefreshListener(new CustomRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(CustomRefreshLayout layout) {
                    if (query != null) {
                        load(query, 1, true);
                    } else {
                        layout.finishRefresh();
                    }
                }
            });
            refreshLayout.setOnLoadListener(new CustomRefreshLayout.OnLoadListener() {
                @Override
                public void onLoad() {
                    if (query != null && page < pageCount) {
                        load(query, page + 1, false);
                    } else {
                        BaseSearchCore.this.refreshLayout.finishLoadMore();
                    }
                }
            });
        }
    }

    public void search(String query) {
        this.query = query;
        load(query, 1, false);
    }

    private void load(final String keyword, final int requestPage, final boolean refreshing) {
        final int run = ++generation;
        final boolean loadingMore = requestPage > 1;
        onSearchStart(false, false);
        onLoadFinished(loadingMore, refreshing);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final SearchResult<T> result = loadSearchResult(keyword, requestPage);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (run != generation) {
                            return;
                        }
                        deliver(keyword, requestPage, loadingMore, result == null ? new SearchResult<T>() : result);
                    }
                });
            }
        });
    }

    private void deliver(String keyword, int requestPage, boolean loadingMore, SearchResult<T> result) {
        page = requestPage;
        pageCount = result.pageCount;
        if (adapter != null) {
            if (loadingMore) {
                adapter.addItems(result.items);
            } else {
                adapter.setItems(result.items);
            }
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        int total = adapter != null ? adapter.getCount() : result.size();
        onSearchResult(result);
        onPageLoaded(keyword, requestPage, pageCount, total);
        onSearchFinished(keyword, result.size(), requestPage, total);
    }

    protected SearchResult<T> loadSearchResult(String keyword, int page) {
        return doSearch(keyword, page);
    }

    protected SearchResult<T> doSearch(String query, int page) {
        return null;
    }

    protected void onSearchStart(boolean fromCache, boolean noCacheNoData) {
    }

    protected void onLoadFinished(boolean loadingMore, boolean needClean) {
    }

    protected void onSearchResult(SearchResult<T> searchResult) {
    }

    protected void onPageLoaded(String keyword, int requestPage, int maxPage, int size) {
    }

    protected void onSearchFinished(String query, int size, int finished, int total) {
    }
}
