/*
 * Fragment manager whose folder pages are built by the switcher's newPage, which also hooks each
 * page's load events to the switcher's relay.
 */
package com.cybezo.folderlist.common;

import com.cybezo.folderlist.FileFragManager;
import com.cybezo.model.item.FolderItem;

/**
 * The switcher's pages are made by the switcher.
 */
class PageSwitcher$1 extends FileFragManager {
    final PageSwitcher this$0;

    PageSwitcher$1(PageSwitcher switcher) {
        this$0 = switcher;
    }

    @Override
    protected FileListFragment createFragment(FolderItem item) {
        return this$0.newPage(item);
    }
}
