package com.cybezo.folderlist.common;

import com.cybezo.dialog.CreateFolderDialog;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorHelper;
import com.cybezo.model.item.FolderItem;

/**
 * The create-folder dialog's name: a folder of that name is made in the folder shown.
 */
class FileListFragment$22 implements CreateFolderDialog.OnCreateFolder {
    final FileListFragment fragment;

    FileListFragment$22(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreateFolder(FolderItem parent, String name) {
        ItemOperatorHelper.createFolder(fragment.activity, parent, name, new FileListFragment$22$1(this));
    }
}
