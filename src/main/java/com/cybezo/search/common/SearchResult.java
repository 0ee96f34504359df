package com.cybezo.search.common;

import java.util.List;

/**
 * One page of search results, with the page's number and the number of pages.
 */
public class SearchResult<T> {
    public List<T> items;
    public int pageCount;
    public int pageNumber;

    public void setResult(List<T> items, int pageCount, int pageNumber) {
        this.items = items;
        this.pageCount = pageCount;
        this.pageNumber = pageNumber;
    }

    public int size() {
        return items == null ? 0 : items.size();
    }
}
