/*
 * Reuses the all-folders tab's pages and only selects the "personal" root kind for its root.
 */
package com.cybezo.folderlist.persionallist;

import com.cybezo.folderlist.allFolder.AllFolderPageSwitcher;

/**
 * The personal folders tab.
 */
public class PersionFolderPageSwitcher extends AllFolderPageSwitcher {

    @Override
    protected String getRootKind() {
        return "personal";
    }
}
