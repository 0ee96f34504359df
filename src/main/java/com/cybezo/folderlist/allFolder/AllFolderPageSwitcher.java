/*
 * Builds the folder list page of each level for a tab. Every page gets its folder under "ItemInfo"
 * and the tab's root kind under "folder_type". Subclasses change the root kind through getRootKind
 * and the fragment class through newFragment.
 */
package com.cybezo.folderlist.allFolder;

import android.os.Bundle;

import com.cybezo.folderlist.PageResourceLoadedListener;
import com.cybezo.folderlist.callback.OnRequestNewFragment;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.model.item.FolderItem;

import java.util.ArrayList;

/**
 * The all-folders tab. Its subclasses show one kind of root folder (getRootKind).
 */
public class AllFolderPageSwitcher extends PageSwitcher {

    /**
     * The server's folder_type of the tab's root folders; null for all of them.
     */
    protected String getRootKind() {
        return null;
    }

    /**
     * Factory hook used by createFragment, so a subclass gets its own fragment type with the same
     * arguments.
     */
    protected AllFolderFragment newFragment() {
        return new AllFolderFragment();
    }

    @Override
    public FileListFragment createFragment(FolderItem item, String tagName, OnRequestNewFragment requestNewFragment) {
        AllFolderFragment fragment = newFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ItemInfo", item);
        // A null kind is stored as is.
        bundle.putString("folder_type", getRootKind());
        fragment.setArguments(bundle);
        fragment.setRequestNewFragmentListener(requestNewFragment);
        fragment.setTagName(tagName);
        return fragment;
    }

    public void setPageResourceLoadedListener(PageResourceLoadedListener listener) {
        // Sets the listener field inherited from PageSwitcher.
        pageLoadedListener = listener;
    }

    public void setPendingFolderPath(ArrayList<FolderItem> path) {
        // The whole folder path is handed to reviewItems.
        reviewItems(path);
    }
}
