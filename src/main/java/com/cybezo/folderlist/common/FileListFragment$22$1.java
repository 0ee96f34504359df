/*
 * Callback for the create-folder request. onStart shows a creating-folder loading box that is
 * passed false as its last argument. onError hands the network error to handleException. onSuccess
 * wraps the result in FileListFragment$22$1$1 and passes it to the fragment's runOnUiThread, where
 * the new folder is added.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorCallback;
import com.cybezo.network.NetworkException;

class FileListFragment$22$1 implements ItemOperatorCallback {
    final FileListFragment$22 parent;

    FileListFragment$22$1(FileListFragment$22 parent) {
        this.parent = parent;
    }

    @Override
    public void onError(NetworkException exception) {
        this.parent.fragment.handleException(exception);
    }

    @Override
    public boolean onStart() {
        MessageBoxFactory.showLoading(this.parent.fragment.activity, this.parent.fragment.activity.getString(R.string.creating_folder), false);
        return true;
    }

    @Override
    public boolean onSuccess(Object value) {
        this.parent.fragment.runOnUiThread(new FileListFragment$22$1$1(this, value));
        return false;
    }
}
