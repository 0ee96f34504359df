package com.cybezo.folderlist.markedlist;

import android.os.Bundle;

import com.cybezo.folderlist.callback.OnRequestNewFragment;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.model.item.FolderItem;
import com.cybezo.model.permission.Permissions;

/**
 * The marked tab: the marked items, and the folders opened from them.
 */
public class MarkedFolderPageSwitcher extends PageSwitcher {

    @Override
    public FileListFragment createFragment(FolderItem item, String tagName, OnRequestNewFragment requestNewFragment) {
        MarkedFragment fragment = new MarkedFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ItemInfo", item);
        fragment.setArguments(bundle);
        fragment.setRequestNewFragmentListener(requestNewFragment);
        fragment.setTagName(tagName);
        return fragment;
    }

    /**
     * The files listed here come from many folders and are each checked before they open: the
     * root lets them preview.
     */
    @Override
    protected FolderItem createRootFolder() {
        FolderItem root = super.createRootFolder();
        root.permissions = new String[]{Permissions.preview.name()};
        return root;
    }
}
