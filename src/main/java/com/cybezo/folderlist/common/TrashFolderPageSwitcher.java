/*
 * The all-folders tab with its pages built as TrashFolderFragment, so each page lists the trash.
 */
package com.cybezo.folderlist.common;

import com.cybezo.folderlist.allFolder.AllFolderFragment;
import com.cybezo.folderlist.allFolder.AllFolderPageSwitcher;

/**
 * The trash tab.
 */
public class TrashFolderPageSwitcher extends AllFolderPageSwitcher {

    @Override
    protected AllFolderFragment newFragment() {
        return new TrashFolderFragment();
    }
}
