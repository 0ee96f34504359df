/*
 * Carries out the after-effects of a change to the shown folder.
 */
package com.cybezo.folderlist.common;

import android.support.v4.app.Fragment;

/**
 * On the UI thread: back to the folder above, redraw the folder's title, reload the list.
 */
class FileListFragment$10 implements Runnable {
    final FileListFragment fragment;
    final boolean val$shouldBack;
    final boolean val$shouldUpdateName;
    final boolean val$shouldRefresh;

    FileListFragment$10(FileListFragment fragment, boolean shouldBack, boolean shouldUpdateName, boolean shouldRefresh) {
        this.fragment = fragment;
        this.val$shouldBack = shouldBack;
        this.val$shouldUpdateName = shouldUpdateName;
        this.val$shouldRefresh = shouldRefresh;
    }

    @Override
    public void run() {
        Fragment parent = fragment.getParentFragment();
        // Going back ends the run, so the title update and reload are skipped for a page that is
        // left.
        if (val$shouldBack && parent instanceof PageSwitcher) {
            ((PageSwitcher) parent).goBack();
            return;
        }
        // Passing the folder to onItemSelected lets the switcher redraw its title.
        if (val$shouldUpdateName && parent instanceof PageSwitcher) {
            ((PageSwitcher) parent).onItemSelected(fragment.folderItem);
        }
        // The reload happens whether or not a PageSwitcher holds the fragment.
        if (val$shouldRefresh) {
            fragment.reload();
        }
    }
}
