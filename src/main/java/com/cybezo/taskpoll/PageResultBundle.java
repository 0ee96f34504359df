package com.cybezo.taskpoll;

/**
 * One loaded page: the total item count, the page size, the data and whether the load worked.
 */
public class PageResultBundle<T> {
    public int total;
    public int pageSize;
    public T data;
    public boolean success;

    public PageResultBundle(int total, int pageSize, T data, boolean success) {
        this.total = total;
        this.pageSize = pageSize;
        this.data = data;
        this.success = success;
    }
}
