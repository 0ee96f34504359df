package com.cybezo.folderlist.common;

import com.cybezo.dialog.RenameDialog;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorHelper;
import com.cybezo.model.item.BaseItem;

/**
 * The rename dialog's new name: shown at once, and put back to the old one if renaming fails.
 */
class FileListFragment$21 implements RenameDialog.OnRenameClicked {
    final FileListFragment fragment;
    final BaseItem val$item;
    final String val$name;

    FileListFragment$21(FileListFragment fragment, BaseItem item, String name) {
        this.fragment = fragment;
        this.val$item = item;
        this.val$name = name;
    }

    @Override
    public void onRename(String newName) {
        val$item.setName(newName);
        ItemOperatorHelper.rename(fragment.activity, newName, val$item, new FileListFragment$21$1(this));
    }
}
