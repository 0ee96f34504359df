/*
 * Runnable that finishes a delete once the delete request reports its result. A null or false
 * result only closes the loading box. A true result closes it with the success text, leaves check
 * mode and clears the selection while an activity is attached, and always removes val$items from
 * the list with animation.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;

class FileListFragment$16$1$1 implements Runnable {
    final FileListFragment$16$1 parent;
    final Object result;

    FileListFragment$16$1$1(FileListFragment$16$1 parent, Object result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.result == null || !((Boolean) this.result).booleanValue()) {
            MessageBoxFactory.dismissLoading();
            return;
        }
        MessageBoxFactory.dismissLoadingWithSuccess(this.parent.parent.fragment.activity.getString(R.string.delete_success));
        if (this.parent.parent.fragment.getActivity() != null) {
            this.parent.parent.fragment.updateAdapterLoading(false);
            this.parent.parent.fragment.clearSelection();
        }
        this.parent.parent.fragment.removeItemsAnimated(this.parent.parent.val$items);
    }
}
