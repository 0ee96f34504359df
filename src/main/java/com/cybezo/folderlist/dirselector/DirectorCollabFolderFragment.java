package com.cybezo.folderlist.dirselector;

/**
 * The picker's page of the collab folders: at the root, only folders of that kind.
 */
public class DirectorCollabFolderFragment extends DirectorSelectBaseFragment {

    @Override
    public String getFilterKey(long id) {
        return id == 0 ? "collab" : super.getFilterKey(id);
    }
}
