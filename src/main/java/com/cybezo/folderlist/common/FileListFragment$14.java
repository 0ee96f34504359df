package com.cybezo.folderlist.common;

/**
 * After rows were removed: recount, and show the empty page when none is left.
 */
class FileListFragment$14 implements Runnable {
    final FileListFragment fragment;

    FileListFragment$14(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.notifyAdapterChanged();
        fragment.updateLoadingView(fragment.adapter.getCount(), true);
    }
}
