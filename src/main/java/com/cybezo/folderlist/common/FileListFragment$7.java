/*
 * Download event proxy for this list's rows: an item's state change runs the fragment's
 * onOfflineCancelled for it, and errors reach handleNetworkError only when they are
 * NetworkExceptions.
 */
package com.cybezo.folderlist.common;

import com.cybezo.common.eventproxy.DownloadEventHandleProxy;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.item.BaseItem;
import com.cybezo.network.NetworkException;
import com.transport.download.OnDownloadStateChangedListener;

/**
 * The row menu's offline actions, for this list.
 */
class FileListFragment$7 extends DownloadEventHandleProxy {
    final FileListFragment fragment;

    FileListFragment$7(FileListFragment fragment, BaseActivity activity, OnDownloadStateChangedListener listener) {
        super(activity, listener);
        this.fragment = fragment;
    }

    @Override
    protected void handleError(Exception e) {
        // Any other exception type stops here with no message shown.
        if (e instanceof NetworkException) {
            fragment.handleNetworkError((NetworkException) e);
        }
    }

    @Override
    public void onItemStateChanged(BaseItem item) {
        fragment.onOfflineCancelled(item);
    }
}
