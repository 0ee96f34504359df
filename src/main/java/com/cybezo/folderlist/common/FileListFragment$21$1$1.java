/*
 * Runnable that completes a rename. A null or non-BaseItem result only closes the loading box.
 * Otherwise the box closes with the success text and the list item takes the name from the
 * returned item, not from the typed text. Its row is then redrawn through refreshItem.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.item.BaseItem;

class FileListFragment$21$1$1 implements Runnable {
    final FileListFragment$21$1 parent;
    final Object result;

    FileListFragment$21$1$1(FileListFragment$21$1 parent, Object result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.result == null || !(this.result instanceof BaseItem)) {
            MessageBoxFactory.dismissLoading();
            return;
        }
        MessageBoxFactory.dismissLoadingWithSuccess(this.parent.parent.fragment.activity.getString(R.string.file_name_modify_success));
        this.parent.parent.val$item.setName(((BaseItem) this.result).getName());
        this.parent.parent.fragment.refreshItem(this.parent.parent.val$item);
    }
}
