/*
 * Runnable that clears the frequently-used flag on the parent's item through setFrequentlyUsed,
 * which also redraws the row, then shows the cancel-mark success toast.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;

class FileListFragment$19$1 implements Runnable {
    final FileListFragment$19 parent;

    FileListFragment$19$1(FileListFragment$19 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.fragment.setFrequentlyUsed(this.parent.val$item, false);
        MessageBoxFactory.showToast(this.parent.fragment.activity, this.parent.fragment.activity.getString(R.string.cancel_mark_success));
    }
}
