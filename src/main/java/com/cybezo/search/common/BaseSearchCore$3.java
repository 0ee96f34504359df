/*
 * Runs one page load as a task: doTask fetches the captured keyword and page through the core on a
 * worker thread, and onSuccess hands the result to the core only while the core's generation still
 * equals the one captured at start.
 */
package com.cybezo.search.common;

import com.cybezo.taskpoll.Task;

/**
 * Loads one page on a worker thread and shows it, unless another search started meanwhile.
 */
class BaseSearchCore$3<T> extends Task<SearchResult<T>> {
    final BaseSearchCore<T> core;
    final String val$key;
    final int val$requestPage;
    final int val$gen;

    BaseSearchCore$3(BaseSearchCore<T> core, String key, int requestPage, int gen) {
        this.core = core;
        this.val$key = key;
        this.val$requestPage = requestPage;
        this.val$gen = gen;
    }

    @Override
    public Object doTask() {
        return core.loadSearchResult(val$key, val$requestPage);
    }

    @Override
    public boolean onSuccess(SearchResult<T> result) {
        if (val$gen == core.generation) {
            if (result == null) {
                result = new SearchResult<T>();
            }
            // A null result or one without a page number gets the requested page, so
            // onSearchResult appends a page-2 result instead of replacing the list with it.
            if (result.getPageNumber() <= 0) {
                result.setResult(result.getItems(), result.getPageCount(), val$requestPage);
            }
            core.onSearchResult(result);
        }
        return true;
    }
}
