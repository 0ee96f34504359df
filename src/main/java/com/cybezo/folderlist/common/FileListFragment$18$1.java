/*
 * Finishes a successful permanent delete on the UI thread: a success message, the end of loading,
 * and the rows animating out.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;

class FileListFragment$18$1 implements Runnable {
    final FileListFragment$18 parent;

    FileListFragment$18$1(FileListFragment$18 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        MessageBoxFactory.dismissLoadingWithSuccess(parent.fragment.getString(R.string.delete_success));
        // Loading is turned off before the removal, so the animation runs on a list that is no
        // longer loading.
        parent.fragment.updateAdapterLoading(false);
        // The same items given to FileListFragment$18 are removed.
        parent.fragment.removeItemsAnimated(parent.val$items);
    }
}
