package com.cybezo.folderlist.homelist;

import android.view.View;

import com.cybezo.model.item.FolderItem;

/**
 * Told by a page switcher which folder it shows, so the host can draw the action bar.
 */
public interface OnFolderItemChangedListener {
    void onFolderItemChanged(FolderItem item, View.OnClickListener menuClickListener, View.OnClickListener backClickListener, String title, int folderType);
}
