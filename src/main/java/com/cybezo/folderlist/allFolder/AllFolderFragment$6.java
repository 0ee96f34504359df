/*
 * Handles OK on the "folder does not exist" message by stepping the page switcher back one page.
 */
package com.cybezo.folderlist.allFolder;

import android.support.v4.app.Fragment;
import android.view.View;

import com.cybezo.folderlist.common.PageSwitcher;

/**
 * OK on "folder does not exist": back to the folder above.
 */
class AllFolderFragment$6 implements View.OnClickListener {
    final AllFolderFragment fragment;

    AllFolderFragment$6(AllFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // If the fragment is not held by a PageSwitcher, the click does nothing.
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof PageSwitcher) {
            ((PageSwitcher) parent).goBack();
        }
    }
}
