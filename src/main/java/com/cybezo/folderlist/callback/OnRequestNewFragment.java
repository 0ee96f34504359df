package com.cybezo.folderlist.callback;

import com.cybezo.model.item.FolderItem;

/**
 * Asks the page switcher to open a folder as a new page.
 */
public interface OnRequestNewFragment {
    void onRequestNewFragment(FolderItem item);
}
