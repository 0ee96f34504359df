/*
 * Forwards the buttons of a row's item menu to the fragment. A plain entry hands over the item and
 * the entry's text. The "more" request passes the list through removeMenuItems before showMoreMenu
 * receives it.
 */
package com.cybezo.folderlist.allFolder;

import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.folderlist.filemenuibar.listener.OnItemMenuClickedListener;
import com.cybezo.model.item.BaseItem;

import java.util.ArrayList;

/**
 * A row's menu buttons: an action goes to onMenuItemClicked, "more" shows the visible entries.
 */
class AllFolderFragment$4 implements OnItemMenuClickedListener<BaseItem> {
    final AllFolderFragment fragment;

    AllFolderFragment$4(AllFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMenuClicked(BaseItem item, MenuItemBeen menuItem) {
        // Only the entry's text is passed on, so the fragment tells the actions apart by their
        // label.
        fragment.onMenuItemClicked(item, menuItem.text);
    }

    @Override
    public void onMoreMenuRequested(BaseItem item, ArrayList<MenuItemBeen> menuItems) {
        fragment.removeMenuItems(menuItems);
        fragment.showMoreMenu(item, menuItems);
    }
}
