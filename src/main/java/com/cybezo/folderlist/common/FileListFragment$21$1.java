/*
 * Callback for the rename request. onStart shows a renaming loading box, passing false as its last
 * argument. onError sets val$name back on the item before handing the error to handleException.
 * onSuccess forwards the result to FileListFragment$21$1$1 through the fragment's runOnUiThread.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorCallback;
import com.cybezo.network.NetworkException;

class FileListFragment$21$1 implements ItemOperatorCallback {
    final FileListFragment$21 parent;

    FileListFragment$21$1(FileListFragment$21 parent) {
        this.parent = parent;
    }

    @Override
    public void onError(NetworkException exception) {
        this.parent.val$item.setName(this.parent.val$name);
        this.parent.fragment.handleException(exception);
    }

    @Override
    public boolean onStart() {
        MessageBoxFactory.showLoading(this.parent.fragment.activity, this.parent.fragment.activity.getString(R.string.renaming), false);
        return true;
    }

    @Override
    public boolean onSuccess(Object value) {
        this.parent.fragment.runOnUiThread(new FileListFragment$21$1$1(this, value));
        return false;
    }
}
