/*
 * Confirmation-dialog callback for permanently deleting a single item chosen from the item menu. A
 * click whose text equals R.string.ok wraps the item in a one-element list and calls
 * deleteItemsPermanently. Any other text does nothing, and so does dismissal.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.framework.popwindowcallback.PopDialogCallBack;
import com.cybezo.model.item.BaseItem;

import java.util.ArrayList;
import java.util.List;

class FileListFragment$24 implements PopDialogCallBack {
    final FileListFragment fragment;
    final BaseItem val$item;

    FileListFragment$24(FileListFragment fileListFragment, BaseItem baseItem) {
        this.fragment = fileListFragment;
        this.val$item = baseItem;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onItemClick(int index, String text) {
        if (this.fragment.getString(R.string.ok).equals(text)) {
            List<BaseItem> items = new ArrayList();
            items.add(this.val$item);
            this.fragment.deleteItemsPermanently(items);
        }
    }
}
