package com.cybezo.folderlist.common;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * OK on "folder does not exist" or "no access": back to the folder above.
 */
class FileListFragment$26 implements View.OnClickListener {
    final FileListFragment fragment;

    FileListFragment$26(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof PageSwitcher) {
            ((PageSwitcher) parent).goBack();
        }
    }
}
