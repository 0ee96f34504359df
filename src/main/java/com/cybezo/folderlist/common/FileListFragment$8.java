/*
 * Each time the list stops scrolling, the fragment's showCollaberGuideDialog runs; scroll
 * positions are ignored.
 */
package com.cybezo.folderlist.common;

import android.widget.AbsListView;

/**
 * When the list comes to rest, the collaboration folder guide may show.
 */
class FileListFragment$8 implements AbsListView.OnScrollListener {
    final FileListFragment fragment;

    FileListFragment$8(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state counts, so nothing fires until a fling or drag ends.
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.showCollaberGuideDialog();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
