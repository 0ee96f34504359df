package com.transport.download;

import com.cybezo.model.item.LocalItem;

/**
 * A download listener that hears only the events it overrides.
 */
public abstract class SimpleOnDownloadStateChangedListener implements OnDownloadStateChangedListener {

    @Override
    public void onOfflineSuccess(long fileId, long itemIndex) {
    }

    @Override
    public void onUpdateSuccess(LocalItem localItem) {
    }

    @Override
    public void onUpdateFailed(LocalItem localItem) {
    }

    @Override
    public void onDownloadSuccess(long size, long id) {
    }

    @Override
    public void onDownloadFailed(long size, long id) {
    }
}
