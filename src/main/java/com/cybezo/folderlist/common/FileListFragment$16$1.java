/*
 * Callback for the delete request started from the confirmation dialog. onStart shows the deleting
 * loading box and onError passes the network error to the fragment's handleException. onSuccess
 * wraps the result in FileListFragment$16$1$1 and hands it to the fragment's runOnUiThread, so the
 * rows change there.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorCallback;
import com.cybezo.network.NetworkException;

class FileListFragment$16$1 implements ItemOperatorCallback {
    final FileListFragment$16 parent;

    FileListFragment$16$1(FileListFragment$16 parent) {
        this.parent = parent;
    }

    @Override
    public void onError(NetworkException exception) {
        this.parent.fragment.handleException(exception);
    }

    @Override
    public boolean onStart() {
        MessageBoxFactory.showLoading(this.parent.fragment.activity, this.parent.fragment.getString(R.string.deleting));
        return true;
    }

    @Override
    public boolean onSuccess(Object value) {
        this.parent.fragment.runOnUiThread(new FileListFragment$16$1$1(this, value));
        return false;
    }
}
