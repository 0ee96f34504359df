/*
 * Click handler for one bottom-bar button, holding the window and the menu item it was made for.
 */
package com.cybezo.folderlist;

import android.view.View;

import com.cybezo.folderlist.filemenuibar.MenuItemBeen;

/**
 * A bottom-bar button: only an enabled item reaches the listener.
 */
class FileCheckBottomWindow$1 implements View.OnClickListener {
    final FileCheckBottomWindow window;
    final MenuItemBeen val$item;

    FileCheckBottomWindow$1(FileCheckBottomWindow window, MenuItemBeen item) {
        this.window = window;
        this.val$item = item;
    }

    @Override
    public void onClick(View v) {
        // A tap on a disabled item, or on a window without a listener, is ignored.
        if (val$item.enable && window.listener != null) {
            window.listener.onMenuItemClick(v, val$item);
        }
    }
}
