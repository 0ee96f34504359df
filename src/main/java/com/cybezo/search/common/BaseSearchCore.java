package com.cybezo.search.common;

import android.text.TextUtils;
import android.view.View;

import com.cybezo.search.BaseSearchableAdapter;
import com.cybezo.taskpoll.Task;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.widget.view.CustomRefreshLayout;

import java.util.ArrayList;

/**
 * Runs a search page by page: loadSearchResult runs on a worker thread, and each page's hits go
 * into the adapter on the main thread (page 1 replaces the list, later pages are appended).
 * Scrolling to the end loads the next page while there is one; pulling down searches again.
 * Hits of a keyword that was replaced meanwhile are dropped.
 */
public abstract class BaseSearchCore<T> {
    private BaseSearchableAdapter<T> adapter;
    private CustomRefreshLayout refreshLayout;
    private String keyword;
    private int page;
    private int maxPage;
    private int generation;
    private boolean loading;

    /**
     * A page of hits for the keyword; called on a worker thread.
     */
    protected abstract SearchResult<T> loadSearchResult(String keyword, int page);

    /**
     * A load starts: loadingMore for a page after the first.
     */
    protected void onLoadFinished(boolean loadingMore, boolean needClean) {
    }

    /**
     * A page was shown; size is the number of hits now listed.
     */
    protected void onPageLoaded(String keyword, int requestPage, int maxPage, int size) {
    }

    public void bindViews(View root, CustomRefreshLayout refreshLayout, BaseSearchableAdapter<T> adapter, boolean refreshEnabled) {
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled);
            refreshLayout.setOnRefreshListener(new CustomRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(CustomRefreshLayout layout) {
                    search(keyword);
                }
            });
            refreshLayout.setLoadEnable(false);
            refreshLayout.setOnLoadListener(new CustomRefreshLayout.OnLoadListener() {
                @Override
                public void onLoad() {
                    loadMore();
                }
            });
        }
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Searches from page 1. An empty keyword only clears the list.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        generation++;
        loading = false;
        page = 0;
        maxPage = 0;
        if (TextUtils.isEmpty(keyword)) {
            if (adapter != null) {
                adapter.setItems(new ArrayList<T>());
            }
            return;
        }
        load(1);
    }

    /**
     * Loads the next page, if there is one and no load is running.
     */
    public void loadMore() {
        if (!loading && page > 0 && page < maxPage) {
            load(page + 1);
        }
    }

    private void load(final int requestPage) {
        loading = true;
        onLoadFinished(requestPage > 1, false);
        final String key = keyword;
        final int gen = generation;
        TaskBuilder.getInstance().startTask(new Task<SearchResult<T>>() {
            @Override
            public Object doTask() {
                return loadSearchResult(key, requestPage);
            }

            @Override
            public boolean onSuccess(SearchResult<T> result) {
                if (gen == generation) {
                    if (result == null) {
                        result = new SearchResult<T>();
                    }
                    if (result.getPageNumber() <= 0) {
                        result.setResult(result.getItems(), result.getPageCount(), requestPage);
                    }
                    onSearchResult(result);
                }
                return true;
            }
        });
    }

    /**
     * Puts a page of hits into the list; runs on the main thread.
     */
    protected void onSearchResult(SearchResult<T> searchResult) {
        page = searchResult.getPageNumber();
        maxPage = searchResult.getPageCount();
        loading = false;
        if (adapter != null) {
            if (page <= 1) {
                adapter.setItems(searchResult.getItems());
            } else {
                adapter.addItems(searchResult.getItems());
            }
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.setLoadEnable(page < maxPage);
        }
        onPageLoaded(keyword, page, maxPage, adapter != null ? adapter.getCount() : searchResult.getItems().size());
    }
}
