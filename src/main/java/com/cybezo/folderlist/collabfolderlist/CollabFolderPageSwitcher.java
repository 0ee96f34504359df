/*
 * The collaboration folders tab. It differs from all folders only in the root kind "collab" that
 * it sends to its pages as folder_type.
 */
package com.cybezo.folderlist.collabfolderlist;

import com.cybezo.folderlist.allFolder.AllFolderPageSwitcher;

/**
 * The collaboration folders tab.
 */
public class CollabFolderPageSwitcher extends AllFolderPageSwitcher {

    @Override
    protected String getRootKind() {
        return "collab";
    }
}
