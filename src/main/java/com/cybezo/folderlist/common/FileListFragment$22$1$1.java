/*
 * Runnable that finishes folder creation. The create-folder event is tracked before the result is
 * checked, so it is recorded even when creation failed. A result that is not a Folder only closes
 * the loading box. A Folder is converted to a FolderItem, given the current folder's id as its
 * parent and appended to the list with addItem, which also hides the empty page.
 */
package com.cybezo.folderlist.common;

import com.cybezo.analysis.AnalysisManager;
import com.cybezo.analysis.EventType;
import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.Folder;
import com.cybezo.model.item.FolderItem;

class FileListFragment$22$1$1 implements Runnable {
    final FileListFragment$22$1 parent;
    final Object result;

    FileListFragment$22$1$1(FileListFragment$22$1 parent, Object result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        AnalysisManager.trackEvent(this.parent.parent.fragment.getActivity(), EventType.event_create_new_folder);
        if (this.result == null || !(this.result instanceof Folder)) {
            MessageBoxFactory.dismissLoading();
            return;
        }
        MessageBoxFactory.dismissLoadingWithSuccess(this.parent.parent.fragment.activity.getString(R.string.create_folder_success));
        FolderItem folderItem = ((Folder) this.result).convertToFolder();
        folderItem.setParent_folder_id(this.parent.parent.fragment.folderItem.getId());
        this.parent.parent.fragment.addItem(folderItem);
    }
}
