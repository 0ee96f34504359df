package com.transport.upload;

import com.cybezo.model.item.LocalItem;

/**
 * The states of one upload, told on the main thread; itemIndex is the LocalItem's index.
 */
public interface OnUploadStateChangedListener {
    void onUploadProgress(long itemIndex, long total, long current);

    void onUploadWaiting(long itemIndex, String subPath);

    void onUploadFailed(long itemIndex, String subPath);

    void onUploadRemoved(long itemIndex, String subPath);

    void onUploadSuccess(LocalItem localItem);
}
