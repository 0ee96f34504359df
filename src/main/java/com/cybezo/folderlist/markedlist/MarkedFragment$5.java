/*
 * Dispatches a tap in the bottom multi-select window by comparing the entry's label with localized
 * strings. The labels given to the window's MenuItemBeen entries must therefore match these
 * resources. Every action receives the list from getAdapterItems.
 */
package com.cybezo.folderlist.markedlist;

import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.FileCheckBottomWindow$OnMenuItemClickListener;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.model.item.BaseItem;

import java.util.List;

// MarkedFragment menu window click listener
class MarkedFragment$5 implements FileCheckBottomWindow$OnMenuItemClickListener {

    final MarkedFragment fragment;

    MarkedFragment$5(MarkedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuItemClick(View view, MenuItemBeen menuItem) {
        List<BaseItem> folderItems = fragment.getAdapterItems();
        if (fragment.getString(R.string.send_review).equals(menuItem.text)) {
            fragment.reviewItems(folderItems);
        } else if (fragment.getString(R.string.delete).equals(menuItem.text)) {
            fragment.confirmDeleteItems(folderItems);
        } else if (fragment.getString(R.string.copy).equals(menuItem.text) || fragment.getString(R.string.copyormove).equals(menuItem.text)) {
            // Both labels lead here, because the window's copy entry switches its text between
            // copy and copy-or-move depending on move permission.
            fragment.copyOrMoveItems(folderItems);
        }
    }
}
