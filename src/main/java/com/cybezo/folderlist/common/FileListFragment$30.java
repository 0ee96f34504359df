package com.cybezo.folderlist.common;

/**
 * On the UI thread: a list without menu bars shows no check boxes and no expand bars.
 */
class FileListFragment$30 implements Runnable {
    final FileListFragment fragment;

    FileListFragment$30(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.setShowCheckBox(false);
        fragment.adapter.setShowExpandView(false);
    }
}
