package com.cybezo.search.common;

import android.text.TextUtils;
import android.view.View;

import com.cybezo.search.BaseSearchableAdapter;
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
    int generation;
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
            refreshLayout.setOnRefreshListener(new BaseSearchCore$1(this));
            refreshLayout.setLoadEnable(false);
            refreshLayout.setOnLoadListener(new BaseSearchCore$2(this));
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

    private void load(int requestPage) {
        loading = true;
        onLoadFinished(requestPage > 1, false);
        TaskBuilder.getInstance().startTask(new BaseSearchCore$3<T>(this, keyword, requestPage, generation));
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
