package com.cybezo.folderlist.outline;

import com.cybezo.folderlist.allFolder.AllFolderFragment;
import com.cybezo.folderlist.allFolder.AllFolderPageSwitcher;

/**
 * The offline files tab.
 */
public class OfflineFolderPageSwitcher extends AllFolderPageSwitcher {

    @Override
    protected AllFolderFragment newFragment() {
        return new OfflineFolderFragment();
    }
}
