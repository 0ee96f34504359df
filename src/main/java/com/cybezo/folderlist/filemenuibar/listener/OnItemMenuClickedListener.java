package com.cybezo.folderlist.filemenuibar.listener;

import com.cybezo.folderlist.filemenuibar.MenuItemBeen;

import java.util.ArrayList;

/**
 * A tap on a button of a row's menu bar, or on its "more" button with the entries to offer.
 */
public interface OnItemMenuClickedListener<T> {
    void onItemMenuClicked(T item, MenuItemBeen menuItem);

    void onMoreMenuRequested(T item, ArrayList<MenuItemBeen> menuItems);
}
