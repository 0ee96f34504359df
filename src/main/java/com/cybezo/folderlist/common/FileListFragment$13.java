package com.cybezo.folderlist.common;

import com.cybezo.folderlist.filemenuibar.listener.OnItemSelectedStateChangeListener;
import com.cybezo.model.item.BaseItem;

import java.util.List;

/**
 * A row was checked or unchecked: with rows checked the selection bar follows them, with none
 * the list leaves check mode.
 */
class FileListFragment$13 implements OnItemSelectedStateChangeListener<BaseItem> {
    final FileListFragment fragment;

    FileListFragment$13(FileListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectedStateChanged(BaseItem item, boolean selected) {
        List<BaseItem> checked = fragment.getAdapterItems();
        fragment.onListSelectChanged(checked != null && checked.size() > 0, false, false);
    }
}
