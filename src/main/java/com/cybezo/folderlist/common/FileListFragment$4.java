/*
 * Upload-state listener that mirrors transfer state onto the fragment's row views. Progress,
 * waiting and failure events find the on-screen FileItemMenuBar by transfer index and update only
 * that view, doing nothing when the row is off screen. Removal drops the local row from the
 * adapter. Success replaces the local row with the uploaded file item.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.filemenuibar.FileItemMenuBar;
import com.cybezo.model.item.LocalItem;
import com.transport.upload.OnUploadStateChangedListener;

class FileListFragment$4 implements OnUploadStateChangedListener {
    final FileListFragment fragment;

    FileListFragment$4(FileListFragment fileListFragment) {
        this.fragment = fileListFragment;
    }

    @Override
    public void onUploadProgress(long itemIndex, long total, long current) {
        // The base fragment's isItemVisible returns true, so every event passes here unless a
        // subclass overrides it.
        if (this.fragment.isItemVisible(this.fragment.folderItem)) {
            FileItemMenuBar menuBar = this.fragment.findMenuBarByIndex(itemIndex);
            if (menuBar != null) {
                menuBar.updateProgress(total, current);
            }
        }
    }

    @Override
    public void onUploadWaiting(long itemIndex, String subPath) {
        if (this.fragment.isItemVisible(this.fragment.folderItem)) {
            FileItemMenuBar menuBar = this.fragment.findMenuBarByIndex(itemIndex);
            if (menuBar != null) {
                menuBar.showWaitingText(this.fragment.activity.getString(R.string.waiting_for_upload));
            }
        }
    }

    @Override
    public void onUploadFailed(long itemIndex, String subPath) {
        if (this.fragment.isItemVisible(this.fragment.folderItem)) {
            FileItemMenuBar menuBar = this.fragment.findMenuBarByIndex(itemIndex);
            if (menuBar != null) {
                menuBar.showErrorText(this.fragment.activity.getString(R.string.upload_fail_and_retry));
            }
        }
    }

    @Override
    public void onUploadRemoved(long itemIndex, String subPath) {
        // Removal is not gated by isItemVisible, so the row is dropped even where the other events
        // would be ignored.
        this.fragment.removeLocalItemByIndex(itemIndex);
    }

    @Override
    public void onUploadSuccess(LocalItem localItem) {
        if (this.fragment.isItemVisible(this.fragment.folderItem)) {
            // The row is found by the LocalItem itself and replaced by its file item; when it is
            // absent, nothing is replaced.
            int index = this.fragment.adapter.indexOf(localItem);
            if (index >= 0) {
                this.fragment.adapter.replaceItem(index, localItem.getFileitem());
            }
        }
        // The cancel confirmation for this path closes whether or not a row was visible. The tag
        // must match the one built in FileListFragment$5, where a null path adds nothing.
        this.fragment.activity.dismissDialog("ItemUploadCancelPop" + (localItem.getPath() != null ? localItem.getPath() : ""));
    }
}
