package com.transport.download;

import com.cybezo.model.item.LocalItem;

/**
 * A listener that ignores every state; subclasses take the ones they need.
 */
public abstract class SimpleOnDownloadStateChangedListener implements OnDownloadStateChangedListener {
    public void onOfflineSuccess(long fileId, long itemIndex) {
    }

    public void onUpdateSuccess(LocalItem localItem) {
    }

    public void onUpdateFailed(LocalItem localItem) {
    }

    public void onDownloadSuccess(long size, long id) {
    }

    public void onDownloadFailed(long size, long id) {
    }
}
