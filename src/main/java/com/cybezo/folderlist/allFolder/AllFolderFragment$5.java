/*
 * Routes a tap on the bottom check bar to a fragment action by comparing the item's label with
 * localized strings, so the label text is the key. Both the "copy" and "copy or move" labels lead
 * to copyOrMoveItems, since the fragment relabels that button. A label that matches none does
 * nothing.
 */
package com.cybezo.folderlist.allFolder;

import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.FileCheckBottomWindow$OnMenuItemClickListener;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.model.item.BaseItem;

import java.util.List;

class AllFolderFragment$5 implements FileCheckBottomWindow$OnMenuItemClickListener {
    final AllFolderFragment fragment;

    AllFolderFragment$5(AllFolderFragment allFolderFragment) {
        fragment = allFolderFragment;
    }

    @Override
    public void onMenuItemClick(View v, MenuItemBeen item) {
        // The list from getAdapterItems is fetched before the label is matched and handed
        // unchanged to whichever action matches.
        List<BaseItem> baseItems = fragment.getAdapterItems();
        if (fragment.getString(R.string.send_review).equals(item.text))
            fragment.reviewItems(baseItems);
        else if (fragment.getString(R.string.delete).equals(item.text))
            fragment.confirmDeleteItems(baseItems);
        else if ((fragment.getString(R.string.copy).equals(item.text)) || (fragment.getString(R.string.copyormove).equals(item.text))) {
            fragment.copyOrMoveItems(baseItems);
        }
    }
}
