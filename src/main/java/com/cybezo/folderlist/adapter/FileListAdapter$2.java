/*
 * Menu-bar listener shared by all rows. Before a row's bar changes, it tells the adapter, whose
 * redraw shows the bar only on that row.
 */
package com.cybezo.folderlist.adapter;

import com.cybezo.folderlist.filemenuibar.FileItemMenuBar;
import com.cybezo.folderlist.filemenuibar.listener.OnExpandStatusChangedListener;
import com.cybezo.model.item.BaseItem;

/**
 * A row opens its menu bar: any other open one closes.
 */
class FileListAdapter$2 implements OnExpandStatusChangedListener<BaseItem> {
    final FileListAdapter adapter;

    FileListAdapter$2(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onExpandStatusChanging(FileItemMenuBar menuBar, BaseItem item) {
        adapter.onRowExpanding(item);
    }

    /**
     * Nothing happens after the change; only the call made before it is used.
     */
    @Override
    public void onExpandStatusChanged(FileItemMenuBar menuBar, BaseItem item) {
    }
}
