package com.cybezo.search.common;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of search hits, with the page's number and the number of pages.
 */
public class SearchResult<T> {
    private List<T> items = new ArrayList<T>();
    private int pageCount;
    private int pageNumber;

    public void setResult(List<T> items, int pageCount, int pageNumber) {
        this.items = items != null ? items : new ArrayList<T>();
        this.pageCount = pageCount;
        this.pageNumber = pageNumber;
    }

    public List<T> getItems() {
        return items;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
