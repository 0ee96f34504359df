/*
 * Callbacks of a permanent delete from the trash. They show a loading box at the start and remove
 * the deleted rows on the UI thread. Errors go to the fragment's handling.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorCallback;
import com.cybezo.network.NetworkException;

import java.util.List;

/**
 * Deleting items from the trash for good.
 */
class FileListFragment$18 implements ItemOperatorCallback {
    final FileListFragment fragment;
    /**
     * The rows that FileListFragment$18$1 removes from the list once the delete succeeds.
     */
    final List val$items;

    FileListFragment$18(FileListFragment fragment, List items) {
        this.fragment = fragment;
        this.val$items = items;
    }

    @Override
    public boolean onStart() {
        MessageBoxFactory.showLoading(fragment.activity, fragment.getString(R.string.deleting));
        return true;
    }

    @Override
    public boolean onSuccess(Object result) {
        // Row removal touches the views, so it is posted to the UI thread.
        fragment.runOnUiThread(new FileListFragment$18$1(this));
        return false;
    }

    @Override
    public void onError(NetworkException exception) {
        fragment.handleException(exception);
    }
}
