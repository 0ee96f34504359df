package com.cybezo.folderlist.common;

import com.transport.upload.UploadQueueManager;

/**
 * An upload taken off the queue loses its row.
 */
class FileListFragment$3 implements UploadQueueManager.OnQueueItemRemovedListener {
    final FileListFragment fragment;

    FileListFragment$3(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onQueueItemRemoved(long itemIndex) {
        fragment.removeLocalItemByIndex(itemIndex);
    }
}
