/*
 * Runnable that sets the frequently-used flag on the parent's item through setFrequentlyUsed,
 * which also redraws the row, then shows the add-mark success toast.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;

class FileListFragment$20$1 implements Runnable {
    final FileListFragment$20 parent;

    FileListFragment$20$1(FileListFragment$20 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.fragment.setFrequentlyUsed(this.parent.val$item, true);
        MessageBoxFactory.showToast(this.parent.fragment.activity, this.parent.fragment.activity.getString(R.string.add_mark_success));
    }
}
