package com.transport.download;

import com.cybezo.model.item.LocalItem;

/**
 * Events of the download queue.
 */
public interface OnDownloadStateChangedListener {
    void onOfflineSuccess(long fileId, long itemIndex);

    void onUpdateSuccess(LocalItem localItem);

    void onUpdateFailed(LocalItem localItem);

    void onDownloadSuccess(long size, long id);

    void onDownloadFailed(long size, long id);
}
