/*
 * Menu callback for one row: whichever entry is clicked, its text and the row's item go to the
 * fragment's onMenuItemClicked, so the fragment picks the action by text, not index.
 */
package com.cybezo.folderlist.common;

import android.os.Bundle;

import com.cybezo.framework.popwindowcallback.SimplePopDialogCallBack;
import com.cybezo.model.item.BaseItem;

/**
 * An entry of a row's "more" menu.
 */
class FileListFragment$23 extends SimplePopDialogCallBack {
    final FileListFragment fragment;
    final BaseItem val$item;

    FileListFragment$23(FileListFragment fragment, Bundle bundle, BaseItem item) {
        super(bundle);
        this.fragment = fragment;
        this.val$item = item;
    }

    @Override
    public void onItemClick(int index, String text) {
        fragment.onMenuItemClicked(val$item, text);
    }
}
