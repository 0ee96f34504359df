package com.cybezo.folderlist.dirselector;

/**
 * The picker's page of the department folders: at the root, only folders of that kind.
 */
public class DirectorDepartmentFolderFragment extends DirectorSelectBaseFragment {

    @Override
    public String getFilterKey(long id) {
        return id == 0 ? "department" : super.getFilterKey(id);
    }
}
