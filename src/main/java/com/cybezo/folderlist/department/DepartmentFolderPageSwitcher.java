/*
 * Reuses the all-folder tab and differs only in returning "department" as its root kind.
 */
package com.cybezo.folderlist.department;

import com.cybezo.folderlist.allFolder.AllFolderPageSwitcher;

/**
 * The department folders tab.
 */
public class DepartmentFolderPageSwitcher extends AllFolderPageSwitcher {

    @Override
    protected String getRootKind() {
        return "department";
    }
}
