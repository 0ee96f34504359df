package com.cybezo.common.eventproxy;

import com.cybezo.folderlist.filemenuibar.business.ItemOperatorCallback;
import com.cybezo.network.NetworkException;

/**
 * The offline copy is gone: its row is redrawn on the UI thread.
 */
class DownloadEventHandleProxy$3$1 implements ItemOperatorCallback, Runnable {
    final DownloadEventHandleProxy$3 parent;

    DownloadEventHandleProxy$3$1(DownloadEventHandleProxy$3 parent) {
        this.parent = parent;
    }

    @Override
    public boolean onStart() {
        return true;
    }

    @Override
    public boolean onSuccess(Object result) {
        parent.proxy.activity.runOnUiThread(this);
        return false;
    }

    @Override
    public void onError(NetworkException exception) {
        parent.proxy.handleError(exception);
    }

    @Override
    public void run() {
        parent.proxy.onItemStateChanged(parent.val$item);
    }
}
