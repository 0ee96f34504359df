package com.cybezo.folderlist.filemenuibar.listener;

/**
 * A tap on a row: T is a server item, L a local (transfer) item.
 */
public interface OnItemClickedListener<T, L> {
    void onItemClicked(T item);

    void onLocalItemClicked(L localItem);
}
