/*
 * Listens for uploads added to the upload queue and hands their new local items to the fragment,
 * but only when they go into the folder it shows and that folder is visible.
 */
package com.cybezo.folderlist.common;

import com.cybezo.model.item.LocalItem;
import com.transport.upload.UploadQueueManager;

import java.util.ArrayList;

/**
 * Uploads queued into the folder shown appear as rows.
 */
class FileListFragment$2 implements UploadQueueManager.OnQueueAddedListener {
    final FileListFragment fragment;

    FileListFragment$2(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQueueAdded(long folderId, ArrayList<LocalItem> items) {
        if (fragment.folderItem != null && fragment.folderItem.getId() == folderId && fragment.isItemVisible(fragment.folderItem)) {
            fragment.onLocalItemsAdded(items);
        }
    }
}
