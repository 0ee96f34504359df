/*
 * Handles the per-row menu in the marked list. A plain menu choice goes to the fragment by its
 * label text. A request for the overflow menu first removes entries the current folder disallows,
 * then shows the menu.
 */
package com.cybezo.folderlist.markedlist;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.folderlist.filemenuibar.listener.OnItemMenuClickedListener;
import com.cybezo.model.item.BaseItem;

import java.util.ArrayList;

// MarkedFragment item menu listener
class MarkedFragment$4 implements OnItemMenuClickedListener<BaseItem> {

    final MarkedFragment fragment;

    MarkedFragment$4(MarkedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemMenuClicked(BaseItem item, MenuItemBeen menuItem) {
        fragment.onMenuItemClicked(item, menuItem.text);
    }

    @Override
    public void onMoreMenuRequested(BaseItem item, ArrayList<MenuItemBeen> menuItems) {
        //常用文件夹添加右键菜单限制
        if (fragment.folderItem.getId().longValue() == 0L) {
            // Folder id 0 is the marked list itself, where the copy and copy-or-move entries are
            // removed. Other folders pass an empty label array.
            fragment.removeMenuItems(menuItems, new String[] {
                fragment.getString(R.string.copy), fragment.getString(R.string.copyormove)
            });
        } else {
            fragment.removeMenuItems(menuItems, new String[0]);
        }
        fragment.showMoreMenu(item, menuItems);
    }
}
