/*
 * Checkbox listener shared by all rows: it passes each check or uncheck to the adapter, which
 * records it and tells its own listener.
 */
package com.cybezo.folderlist.adapter;

import com.cybezo.folderlist.filemenuibar.listener.OnItemSelectedStateChangeListener;
import com.cybezo.model.item.BaseItem;

/**
 * A row's checkbox changed.
 */
class FileListAdapter$1 implements OnItemSelectedStateChangeListener<BaseItem> {
    final FileListAdapter adapter;

    FileListAdapter$1(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelectedStateChanged(BaseItem item, boolean selected) {
        adapter.onRowChecked(item, selected);
    }
}
