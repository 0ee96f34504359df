package com.cybezo.folderlist.common;

import android.content.DialogInterface;

import com.cybezo.common.UserGuide;

/**
 * The sort guide was read: it is not shown again, and the sort's message follows.
 */
class FileListFragment$28$1 implements DialogInterface.OnDismissListener {
    final FileListFragment$28 parent;
    final String val$msg;

    FileListFragment$28$1(FileListFragment$28 parent, String msg) {
        this.parent = parent;
        this.val$msg = msg;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        UserGuide.setFileListSortGuide(parent.fragment.activity, true);
        parent.fragment.showMessage(val$msg);
    }
}
