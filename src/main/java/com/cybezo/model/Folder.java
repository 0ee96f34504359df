package com.cybezo.model;

import com.cybezo.model.item.FolderItem;

import java.util.ArrayList;

/**
 * A folder as the server describes it; path holds the folders above it, the root first.
 */
public class Folder extends ItemInfo {
    public ArrayList<Folder> path;

    @Override
    public boolean isFolder() {
        return true;
    }

    /**
     * The folders from the root down to this one.
     */
    public ArrayList<FolderItem> convertToPath() {
        ArrayList<FolderItem> result = new ArrayList<FolderItem>();
        if (path != null) {
            for (Folder folder : path) {
                result.add(folder.convertToFolder());
            }
        }
        result.add(convertToFolder());
        return result;
    }
}
