/*
 * Loads the shown folder's pages in a task group: each page goes through the fragment's loadPage
 * with the folder id and its filter key, and the finished group goes to onPageLoaded, then
 * onLoadFinished.
 */
package com.cybezo.folderlist.common;

import com.cybezo.network.NetworkException;
import com.cybezo.taskpoll.PageResultBundle;
import com.cybezo.taskpoll.TaskGroupExecuter;

import java.util.HashMap;

/**
 * Loads the pages of the folder shown, then hands them to the fragment.
 */
class FileListFragment$6 extends TaskGroupExecuter {
    final FileListFragment fragment;

    FileListFragment$6(FileListFragment fragment, int threadCount, int maxPages) {
        super(threadCount, maxPages);
        this.fragment = fragment;
    }

    @Override
    protected PageResultBundle loadPage(int page) throws NetworkException {
        long folderId = fragment.folderItem.getId();
        return fragment.loadPage(folderId, fragment.getFilterKey(folderId), page);
    }

    @Override
    protected void onGroupLoaded(boolean success, HashMap pages) {
        // Without an activity the fragment is detached, so the pages are dropped and
        // onLoadFinished is not called.
        if (fragment.getActivity() != null) {
            long folderId = fragment.folderItem.getId();
            fragment.onPageLoaded(success, folderId, fragment.getFilterKey(folderId), pages);
            fragment.onLoadFinished();
        }
    }

    @Override
    protected void onGroupFailed(NetworkException e) {
        fragment.handleNetworkError(e);
    }
}
