/*
 * Lets each hit row open its own item through openItem; a tap on a local item does nothing.
 */
package com.cybezo.search.file;

import com.cybezo.folderlist.filemenuibar.listener.OnItemClickedListener;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.LocalItem;

/**
 * A tap on a hit's row opens it.
 */
class FileSearchListFragment$4 implements OnItemClickedListener<BaseItem, LocalItem> {
    final FileSearchListFragment fragment;

    FileSearchListFragment$4(FileSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClicked(BaseItem item) {
        fragment.openItem(item);
    }

    @Override
    public void onLocalItemClicked(LocalItem localItem) {
    }
}
