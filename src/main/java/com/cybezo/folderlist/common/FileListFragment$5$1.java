/*
 * Callback for the cancel-upload confirmation built by confirmCancelUpload. When the clicked text
 * equals R.string.ok, it logs the transfer index and asks TransportManagerNew to cancel the
 * transfer with that index. The index is unboxed, so the LocalItem must carry one.
 */
package com.cybezo.folderlist.common;

import android.os.Bundle;

import com.cybezo.bucea.R;
import com.cybezo.framework.popwindowcallback.SimplePopDialogCallBack;
import com.cybezo.model.item.LocalItem;
import com.cybezo.utils.AppDebug;
import com.transport.TransportManagerNew;

class FileListFragment$5$1 extends SimplePopDialogCallBack {
    final FileListFragment$5 parent;
    final LocalItem val$local;

    FileListFragment$5$1(FileListFragment$5 parent, Bundle bundle, LocalItem localItem) {
        super(bundle);
        this.parent = parent;
        this.val$local = localItem;
    }

    @Override
    public void onItemClick(int index, String text) {
        if (this.parent.fragment.activity.getString(R.string.ok).equals(text)) {
            AppDebug.info(this.parent.fragment.logTag, "==============================>>>>>>>> FileListFragment on request cancel index " + this.val$local.getIndex());
            TransportManagerNew.getInstance(this.parent.fragment.activity).cancelTransfer(this.val$local.getIndex().longValue());
        }
    }
}
