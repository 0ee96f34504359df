package com.transport.download;

import com.cybezo.model.item.LocalItem;

/**
 * The states of the offline downloads, told on the main thread.
 */
public interface OnDownloadStateChangedListener {
    void onOfflineSuccess(long fileId, long itemIndex);

    void onUpdateSuccess(LocalItem localItem);

    void onUpdateFailed(LocalItem localItem);

    void onDownloadSuccess(long size, long id);

    void onDownloadFailed(long size, long id);
}
