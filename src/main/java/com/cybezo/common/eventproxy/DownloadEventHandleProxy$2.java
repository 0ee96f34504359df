package com.cybezo.common.eventproxy;

import android.view.View;

import com.cybezo.folderlist.filemenuibar.business.ItemOperatorHelper;
import com.cybezo.model.item.FileItem;

/**
 * "Continue" on the mobile data warning: the file is downloaded.
 */
class DownloadEventHandleProxy$2 implements View.OnClickListener {
    final DownloadEventHandleProxy proxy;
    final FileItem val$fileItem;

    DownloadEventHandleProxy$2(DownloadEventHandleProxy proxy, FileItem fileItem) {
        this.proxy = proxy;
        this.val$fileItem = fileItem;
    }

    @Override
    public void onClick(View v) {
        proxy.messageBox = null;
        ItemOperatorHelper.downloadOffline(proxy.activity, val$fileItem);
    }
}
