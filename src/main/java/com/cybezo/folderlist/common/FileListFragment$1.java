/*
 * Download-state listener that reacts to offline and update outcomes for rows shown in the
 * fragment's adapter. Each callback does nothing while the adapter is null. Each one looks up the
 * row by item id first and then by a fallback, and acts only when some row index is found. Update
 * success also swaps the row content and recomputes the counts before its toast.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.item.LocalItem;
import com.transport.download.SimpleOnDownloadStateChangedListener;

class FileListFragment$1 extends SimpleOnDownloadStateChangedListener {
    final FileListFragment fragment;

    FileListFragment$1(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOfflineSuccess(long fileId, long itemIndex) {
        // Calls the base implementation before the lookup; onUpdateSuccess and onUpdateFailed do
        // not call it.
        super.onOfflineSuccess(fileId, itemIndex);
        if (fragment.adapter != null) {
            // The file is looked up first among item ids, then the download among download entries.
            int index = fragment.adapter.indexOfId(fileId);
            if (index < 0) {
                index = fragment.adapter.indexOfDownload(itemIndex);
            }
            if (index >= 0) {
                MessageBoxFactory.showToast(fragment.getActivity(), fragment.activity.getString(R.string.offline_success));
            }
        }
    }

    @Override
    public void onUpdateSuccess(LocalItem localItem) {
        if (fragment.adapter != null) {
            // getFile_id() is unboxed with longValue(), so the local item must carry a file id
            // before either lookup can run.
            int index = fragment.adapter.indexOfId(localItem.getFile_id().longValue());
            // When the id lookup fails, the row found by the wrapped file item is replaced with
            // that file item; when the id matches, the row receives the LocalItem itself.
            if (index < 0) {
                index = fragment.adapter.indexOf(localItem.getFileitem());
                if (index >= 0) {
                    fragment.adapter.replaceItem(index, localItem.getFileitem());
                }
            } else {
                fragment.adapter.replaceItem(index, localItem);
            }
            // notifyAdapterChanged recomputes the folder and file counts from the adapter list, so
            // it runs only after a replacement has happened.
            if (index >= 0) {
                fragment.notifyAdapterChanged();
                MessageBoxFactory.showToast(fragment.getActivity(), fragment.activity.getString(R.string.update_success));
            }
        }
    }

    @Override
    public void onUpdateFailed(LocalItem localItem) {
        if (fragment.adapter != null) {
            int index = fragment.adapter.indexOfId(localItem.getFile_id().longValue());
            if (index < 0) {
                index = fragment.adapter.indexOf(localItem.getFileitem());
            }
            if (index >= 0) {
                MessageBoxFactory.showToast(fragment.getActivity(), fragment.activity.getString(R.string.update_fail));
            }
        }
    }
}
