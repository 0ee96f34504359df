/*
 * Fetches a tapped folder's info on a worker thread and gives it to showFolder on the main thread.
 */
package com.cybezo.search.file;

import com.cybezo.model.Folder;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * Fetches a hit folder with its path, then shows it in the Files tab.
 */
class FileSearchListFragment$3 extends Task<Folder> {
    final FileSearchListFragment fragment;
    final long val$folderId;

    FileSearchListFragment$3(FileSearchListFragment fragment, long folderId) {
        this.fragment = fragment;
        this.val$folderId = folderId;
    }

    @Override
    public Object doTask() {
        return NetworkManager.initInstance(fragment.getActivity()).getFolderInfo(val$folderId, fragment);
    }

    @Override
    public boolean onSuccess(Folder folder) {
        // Nothing happens when the fetch returns null or the fragment has lost its activity in the
        // meantime.
        if (folder != null && fragment.getActivity() != null) {
            fragment.showFolder(folder);
        }
        return true;
    }
}
