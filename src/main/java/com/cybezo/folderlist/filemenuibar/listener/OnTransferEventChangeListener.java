package com.cybezo.folderlist.filemenuibar.listener;

/**
 * Actions on a transfer row.
 */
public interface OnTransferEventChangeListener<T> {
    void onTransferStart(T item);

    void onTransferRetry(T item);

    void onTransferCancel(T item);
}
