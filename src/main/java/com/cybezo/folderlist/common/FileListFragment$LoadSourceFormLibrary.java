package com.cybezo.folderlist.common;

import com.cybezo.model.item.BaseItem;
import com.cybezo.taskpoll.Task;

import java.util.ArrayList;

/**
 * Shows the list as the local store has it; on a reload, then asks the server for it again.
 */
class FileListFragment$LoadSourceFormLibrary extends Task<Object> {
    final FileListFragment fragment;

    FileListFragment$LoadSourceFormLibrary(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doTask() {
        if (fragment.folderItem == null || fragment.getActivity() == null) {
            return null;
        }
        long folderId = fragment.folderItem.getId();
        ArrayList<BaseItem> items = fragment.loadLocalItems(folderId, fragment.getFilterKey(folderId));
        boolean shouldShowBlank = getBundle().getBoolean("shouldShowBlank");
        fragment.postLoadedItems(items, shouldShowBlank);
        if (!shouldShowBlank) {
            // A reload also asks the server; a re-sort only reads the store again.
            fragment.refreshOrReload(false);
        }
        return null;
    }
}
