package com.cybezo.folderlist.dirselector;

import android.view.View;

/**
 * The create-folder button: a new folder in the folder shown.
 */
class CopyMoveSelectActivity$1 implements View.OnClickListener {
    final CopyMoveSelectActivity activity;

    CopyMoveSelectActivity$1(CopyMoveSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getCurrentSwitcher().createFolder();
    }
}
