package com.cybezo.folderlist.common;

import java.util.ArrayList;

/**
 * Hands loaded items and the refresh flag to showLoadedItems, posted as a Runnable for the
 * fragment.
 */
class FileListFragment$11 implements Runnable {
    final FileListFragment fragment;
    final ArrayList val$items;
    final boolean val$refreshed;

    FileListFragment$11(FileListFragment fragment, ArrayList items, boolean refreshed) {
        this.fragment = fragment;
        this.val$items = items;
        this.val$refreshed = refreshed;
    }

    @Override
    public void run() {
        // The list and flag are taken as captured when the task was made.
        fragment.showLoadedItems(val$items, val$refreshed);
    }
}
