/*
 * Each pull-to-refresh gesture calls the fragment's refreshOrReload with true, the same method the
 * local-store load calls with false after a reload.
 */
package com.cybezo.folderlist.common;

import com.cybezo.widget.view.CustomRefreshLayout;

/**
 * Pull to refresh: the list is read again.
 */
class FileListFragment$9 implements CustomRefreshLayout.OnRefreshListener {
    final FileListFragment fragment;

    FileListFragment$9(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(CustomRefreshLayout layout) {
        fragment.refreshOrReload(true);
    }
}
