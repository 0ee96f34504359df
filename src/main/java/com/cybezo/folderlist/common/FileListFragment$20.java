/*
 * Receives the outcome of an operation run on one item: a success posts a FileListFragment$20$1,
 * built from this callback, to the fragment's UI thread, and a NetworkException goes to the
 * fragment's handleException.
 */
package com.cybezo.folderlist.common;

import com.cybezo.folderlist.filemenuibar.business.ItemOperatorCallback;
import com.cybezo.model.item.BaseItem;
import com.cybezo.network.NetworkException;

/**
 * Marking an item.
 */
class FileListFragment$20 implements ItemOperatorCallback {
    final FileListFragment fragment;
    final BaseItem val$item;

    FileListFragment$20(FileListFragment fragment, BaseItem item) {
        this.fragment = fragment;
        this.val$item = item;
    }

    @Override
    public boolean onStart() {
        return true;
    }

    @Override
    public boolean onSuccess(Object result) {
        fragment.runOnUiThread(new FileListFragment$20$1(this));
        return false;
    }

    @Override
    public void onError(NetworkException exception) {
        fragment.handleException(exception);
    }
}
