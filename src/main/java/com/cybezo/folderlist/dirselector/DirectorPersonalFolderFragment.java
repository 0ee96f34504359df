package com.cybezo.folderlist.dirselector;

/**
 * The picker's page of the personal folders: at the root, only folders of that kind.
 */
public class DirectorPersonalFolderFragment extends DirectorSelectBaseFragment {

    @Override
    public String getFilterKey(long id) {
        return id == 0 ? "personal" : super.getFilterKey(id);
    }
}
