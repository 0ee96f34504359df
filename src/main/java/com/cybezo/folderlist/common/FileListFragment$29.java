package com.cybezo.folderlist.common;

/**
 * The timed message closed; nothing follows it.
 */
class FileListFragment$29 implements Runnable {
    final FileListFragment fragment;

    FileListFragment$29(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
    }
}
