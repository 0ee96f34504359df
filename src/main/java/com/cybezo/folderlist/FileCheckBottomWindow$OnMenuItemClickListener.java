/*
 * Receives taps on enabled bottom-bar menu items, along with the tapped view.
 */
package com.cybezo.folderlist;

import android.view.View;

import com.cybezo.folderlist.filemenuibar.MenuItemBeen;

public interface FileCheckBottomWindow$OnMenuItemClickListener {
    void onMenuItemClick(View view, MenuItemBeen item);
}
