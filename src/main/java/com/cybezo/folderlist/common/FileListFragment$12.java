package com.cybezo.folderlist.common;

/**
 * Reports the number of loaded items and whether it was a refresh to the page's resource listener.
 */
class FileListFragment$12 implements Runnable {
    final FileListFragment fragment;
    final int val$size;
    final boolean val$refreshed;

    FileListFragment$12(FileListFragment fragment, int size, boolean refreshed) {
        this.fragment = fragment;
        this.val$size = size;
        this.val$refreshed = refreshed;
    }

    @Override
    public void run() {
        // No listener means nothing is reported.
        if (fragment.pageLoadedListener != null) {
            fragment.pageLoadedListener.onResourceLoaded(val$size, val$refreshed);
        }
    }
}
