/*
 * Records the collaboration guides as seen when their dialog closes. Only the guides flagged in
 * the dialog's arguments are marked, so a guide not shown now can still appear later.
 */
package com.cybezo.folderlist.common;

import android.os.Bundle;

import com.cybezo.common.UserGuide;
import com.cybezo.dialog.CollaberGuidDialog;

/**
 * The collaboration folder guide was closed: the guides it showed are not shown again.
 */
class FileListFragment$15 implements CollaberGuidDialog.CallBack {
    final FileListFragment fragment;

    FileListFragment$15(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGuideDismissed() {
        // The flags are read from the dialog that was shown, so the fragment's collaberGuidDialog
        // must still point at it.
        Bundle shown = fragment.collaberGuidDialog.getArguments();
        // Each flag is checked on its own; one dialog may cover several guides.
        if (shown.getBoolean("shouldGuidInsideCollaber")) {
            UserGuide.setInsideCollabFolderGuide(fragment.activity, true);
        }
        if (shown.getBoolean("shouldGuidOutsideCollaber")) {
            UserGuide.setOutsideCollabFolderGuide(fragment.activity, true);
        }
        if (shown.getBoolean("shouldGuidDepartmentCollaber")) {
            UserGuide.setDepartmentCollabFolderGuide(fragment.activity, true);
        }
    }
}
