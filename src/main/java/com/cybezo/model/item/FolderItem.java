/*
 * Specialises BaseItem for folders: isFolder is always true, createRoot builds the top of the
 * tree, and setters let callers mark a folder's collaboration kind after loading.
 */
package com.cybezo.model.item;

import com.cybezo.model.User;

/**
 * A folder.
 */
public class FolderItem extends BaseItem {

    /**
     * The root folder, id 0, shown with the given name.
     */
    public static FolderItem createRoot(String name) {
        FolderItem root = new FolderItem();
        // Only id and name are set; every other field keeps its default. For example, type stays
        // null, which this class's isFolder ignores.
        root.id = 0L;
        root.name = name;
        return root;
    }

    @Override
    public boolean isFolder() {
        return true;
    }

    public User getOwned_by() {
        return owned_by;
    }

    public boolean getIs_owned_collab_folder() {
        return is_owned_collab_folder;
    }

    public void setIs_invited_collab_folder(boolean flag) {
        is_invited_collab_folder = flag;
    }

    public void setIs_owned_collab_folder(boolean flag) {
        is_owned_collab_folder = flag;
    }

    public void setIs_external_collab_folder(boolean flag) {
        is_external_collab_folder = flag;
    }
}
