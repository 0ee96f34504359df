package com.cybezo.folderlist.outline;

import com.cybezo.folderlist.allFolder.AllFolderFragment;
import com.cybezo.folderlist.allFolder.AllFolderPageSwitcher;
import com.cybezo.model.item.FolderItem;
import com.cybezo.model.permission.Permissions;

/**
 * The offline files tab.
 */
public class OfflineFolderPageSwitcher extends AllFolderPageSwitcher {

    @Override
    protected AllFolderFragment newFragment() {
        return new OfflineFolderFragment();
    }

    /**
     * The files listed here come from many folders and are each checked before they open: the
     * root lets them preview.
     */
    @Override
    protected FolderItem createRootFolder() {
        FolderItem root = super.createRootFolder();
        root.permissions = new String[]{Permissions.preview.name()};
        return root;
    }
}
