/*
 * Confirm-box callback for permanently deleting trash items: only the OK button, recognized by its
 * text, passes the items held since the box opened to deleteItemsPermanently; any other button
 * leaves them untouched.
 */
package com.cybezo.folderlist.common;

import android.os.Bundle;

import com.cybezo.bucea.R;
import com.cybezo.framework.popwindowcallback.SimplePopDialogCallBack;
import com.cybezo.model.item.BaseItem;

import java.util.List;

/**
 * OK on the permanent-delete confirmation of the selected items.
 */
class TrashFolderFragment$2 extends SimplePopDialogCallBack {
    final TrashFolderFragment fragment;
    final List<BaseItem> val$items;

    TrashFolderFragment$2(TrashFolderFragment fragment, Bundle bundle, List<BaseItem> items) {
        super(bundle);
        this.fragment = fragment;
        this.val$items = items;
    }

    @Override
    public void onItemClick(int index, String text) {
        if (fragment.getString(R.string.ok).equals(text)) {
            fragment.deleteItemsPermanently(val$items);
        }
    }
}
