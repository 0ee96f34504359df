/*
 * Trash selection-bar listener: with no adapter items it does nothing, otherwise the clicked
 * entry's text picks the action. Restore goes straight to restoreItems; permanent delete first
 * shows a confirm box, and TrashFolderFragment$2 deletes on OK.
 */
package com.cybezo.folderlist.common;

import android.os.Bundle;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.FileCheckBottomWindow$OnMenuItemClickListener;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.model.item.BaseItem;

import java.util.List;

/**
 * The trash's selection bar: restore, or delete permanently after the confirm box.
 */
class TrashFolderFragment$1 implements FileCheckBottomWindow$OnMenuItemClickListener {
    final TrashFolderFragment fragment;

    TrashFolderFragment$1(TrashFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(View v, MenuItemBeen item) {
        List<BaseItem> items = fragment.getAdapterItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        if (fragment.getString(R.string.restore).equals(item.text)) {
            fragment.restoreItems(items);
        } else if (fragment.getString(R.string.cleanTrash).equals(item.text)) {
            // The prompt is chosen by the first item alone, so a mixed selection that starts with
            // a folder gets the folder wording.
            fragment.activity.showConfirmDialog(fragment.getString(items.get(0).isFolder() ? R.string.completely_delete_folder_or_not : R.string.completely_delete_file_or_not), fragment.getString(R.string.ok), fragment.getString(R.string.cancel), new TrashFolderFragment$2(fragment, new Bundle(), items));
        }
    }
}
