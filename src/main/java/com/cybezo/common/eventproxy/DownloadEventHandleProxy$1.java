package com.cybezo.common.eventproxy;

import com.cybezo.folderlist.filemenuibar.business.ItemOperatorCallback;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.LocalItem;
import com.cybezo.network.NetworkException;
import com.transport.TransportManagerNew;

/**
 * The server's copy of an offline file: the same version key means it is up to date, otherwise
 * the new version is downloaded.
 */
class DownloadEventHandleProxy$1 implements ItemOperatorCallback {
    final DownloadEventHandleProxy proxy;
    final LocalItem val$localItem;

    DownloadEventHandleProxy$1(DownloadEventHandleProxy proxy, LocalItem localItem) {
        this.proxy = proxy;
        this.val$localItem = localItem;
    }

    @Override
    public boolean onStart() {
        return true;
    }

    @Override
    public boolean onSuccess(Object result) {
        // The copy is current while its version key is the server's.
        if (result instanceof FileItem && val$localItem != null && ((FileItem) result).getFile_version_key().equals(val$localItem.getFile_version_key())) {
            proxy.activity.runOnUiThread(new DownloadEventHandleProxy$1$1(this));
        } else if (result instanceof FileItem) {
            TransportManagerNew.getInstance(proxy.activity).update((FileItem) result);
        }
        return false;
    }

    @Override
    public void onError(NetworkException exception) {
        proxy.activity.runOnUiThread(new DownloadEventHandleProxy$1$2(this));
    }
}
