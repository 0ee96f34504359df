package com.cybezo.folderlist.common;

/**
 * A load failed: the refresh and loading indicators stop.
 */
class FileListFragment$25 implements Runnable {
    final FileListFragment fragment;

    FileListFragment$25(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.rootView != null) {
            fragment.stopRefresh();
            fragment.hideLoadingView();
        }
    }
}
