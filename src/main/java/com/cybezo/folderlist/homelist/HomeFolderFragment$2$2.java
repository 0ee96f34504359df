/*
 * Reaches the fragment through the enclosing listener, then walks from the page switcher to the
 * page to the folder; any of the three may be missing. It collects the folder's file categories
 * and hands the menu to the activity's showMenuDialog. HomeFolderFragment$2$2$1 handles the
 * answer.
 */
package com.cybezo.folderlist.homelist;

import android.os.Bundle;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.orm.LibraryService;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * The search bar's filter button: "all", then each file category that the shown folder's items
 * carry. The choice is saved as the file filter that the folder lists apply.
 */
class HomeFolderFragment$2$2 implements View.OnClickListener {
    final HomeFolderFragment$2 this$1;

    HomeFolderFragment$2$2(HomeFolderFragment$2 listener) {
        this$1 = listener;
    }

    @Override
    public void onClick(View v) {
        HomeFolderFragment home = this$1.this$0;
        // The LinkedHashSet drops repeated categories but keeps first-seen order. For example,
        // items with pdf, doc, pdf give the menu all, pdf, doc.
        LinkedHashSet<String> categories = new LinkedHashSet<String>();
        PageSwitcher switcher = home.getCurrentPageSwitcher();
        FileListFragment page = switcher != null ? switcher.getFileListFragment() : null;
        FolderItem folder = page != null ? page.getFolderItem() : null;
        // With no page, no folder or no folder id, the menu offers only "all".
        if (folder != null && folder.getId() != null) {
            // Read without the filter, so every category stays offered.
            for (BaseItem item : LibraryService.getInstance(home.activity).queryFolderItems(folder.getId(), page.getFilterKey(folder.getId()), null)) {
                // Folders and files without a category add nothing.
                if (!item.isFolder() && item.extension_category != null) {
                    categories.add(item.extension_category);
                }
            }
        }
        ArrayList<MenuItemBeen> menus = new ArrayList<MenuItemBeen>();
        // This entry must stay at index 0, because the callback treats index 0 as clearing the
        // filter and any other index as a category name.
        menus.add(new MenuItemBeen(home.getString(R.string.file_filter_all)));
        for (String category : categories) {
            menus.add(new MenuItemBeen(category));
        }
        home.activity.showMenuDialog(home.getString(R.string.action_filter), home.getString(R.string.cancel), new HomeFolderFragment$2$2$1(this, new Bundle()), "file_filter", menus.toArray(new MenuItemBeen[menus.size()]));
    }
}
