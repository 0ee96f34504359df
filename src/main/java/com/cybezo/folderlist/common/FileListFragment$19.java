/*
 * Receives the outcome of an operation run on one item: a success posts a FileListFragment$19$1,
 * built from this callback, to the fragment's UI thread, and a NetworkException goes to the
 * fragment's handleException.
 */
package com.cybezo.folderlist.common;

import com.cybezo.folderlist.filemenuibar.business.ItemOperatorCallback;
import com.cybezo.model.item.BaseItem;
import com.cybezo.network.NetworkException;

/**
 * Unmarking an item.
 */
class FileListFragment$19 implements ItemOperatorCallback {
    final FileListFragment fragment;
    final BaseItem val$item;

    FileListFragment$19(FileListFragment fragment, BaseItem item) {
        this.fragment = fragment;
        this.val$item = item;
    }

    @Override
    public boolean onStart() {
        return true;
    }

    @Override
    public boolean onSuccess(Object result) {
        fragment.runOnUiThread(new FileListFragment$19$1(this));
        return false;
    }

    @Override
    public void onError(NetworkException exception) {
        fragment.handleException(exception);
    }
}
