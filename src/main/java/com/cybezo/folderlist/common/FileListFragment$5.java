/*
 * Transfer-event listener for upload rows; each of the three events delegates to a public method
 * of the same class. Start and retry reach TransportManagerNew only when both blocking checks
 * pass. Cancel goes through a confirmation dialog tagged with the item's path.
 */
package com.cybezo.folderlist.common;

import android.os.Bundle;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.filemenuibar.listener.OnTransferEventChangeListener;
import com.cybezo.model.item.LocalItem;
import com.transport.TransportManagerNew;

class FileListFragment$5 implements OnTransferEventChangeListener<LocalItem> {
    final FileListFragment fragment;

    FileListFragment$5(FileListFragment fileListFragment) {
        this.fragment = fileListFragment;
    }

    @Override
    public void onTransferStart(LocalItem localItem) {
        startTransfer(localItem);
    }

    @Override
    public void onTransferRetry(LocalItem localItem) {
        retryTransfer(localItem);
    }

    @Override
    public void onTransferCancel(LocalItem localItem) {
        confirmCancelUpload(localItem);
    }

    public void startTransfer(LocalItem localItem) {
        // Both checks must return false: the first looks at the activity alone, and the second at
        // the item with false for a start, where retryTransfer passes true.
        if (!MessageBoxFactory.shouldBlockTransfer(this.fragment.activity) && !MessageBoxFactory.shouldBlockTransfer(this.fragment.activity, localItem, false)) {
            TransportManagerNew.getInstance(this.fragment.activity).startTransfer(localItem);
        }
    }

    public void retryTransfer(LocalItem localItem) {
        if (!MessageBoxFactory.shouldBlockTransfer(this.fragment.activity) && !MessageBoxFactory.shouldBlockTransfer(this.fragment.activity, localItem, true)) {
            TransportManagerNew.getInstance(this.fragment.activity).retryTransfer(localItem);
        }
    }

    public void confirmCancelUpload(final LocalItem local) {
        // A null item does nothing.
        if (local != null) {
            // The tag is the prefix plus the path, or the bare prefix for a null path. Dismissing
            // that tag first keeps at most one cancel dialog per path, and FileListFragment$4
            // closes the same tag on upload success.
            String tag = "";
            if (local.getPath() != null) {
                tag = local.getPath();
            }
            this.fragment.activity.dismissDialog("ItemUploadCancelPop" + tag);
            this.fragment.activity.showConfirmDialog(this.fragment.activity.getString(R.string.confirm_cancel_file_upload_or_not), this.fragment.activity.getString(R.string.ok), this.fragment.activity.getString(R.string.cancel), new FileListFragment$5$1(this, new Bundle(), local), "ItemUploadCancelPop" + tag);
        }
    }
}
