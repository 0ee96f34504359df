/*
 * Carries one server item as the JSON layer fills its public fields; the getters and flags read
 * those fields straight back and keep no other state. This class derives isFolder from type, while
 * subclasses fix it. Equality rests on runtime class and id, so hash sets and lists match items by
 * server identity.
 */
package com.cybezo.model.item;

import com.cybezo.model.Contact;
import com.cybezo.model.Tag;
import com.cybezo.model.User;
import com.cybezo.model.permission.Permissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A file or folder as the server lists it. type is "folder" for a folder; FileItem and
 * FolderItem answer isFolder themselves. Two items are equal when they are of one class and have
 * one id.
 */
public class BaseItem implements Serializable {
    /**
     * Boxed, so it can be null; an item with a null id equals no other item and hashes to 0.
     */
    public Long id;
    public String name;
    public String type;
    public Long size;
    public Long created_at;
    public Long modified_at;
    public Long deleted_at;
    public Long parent_folder_id;
    public Long user_id;
    public int shared;
    public boolean in_trash;
    /**
     * Raw permission names from the server; parsePermissions maps them to Permissions values.
     */
    public String[] permissions;
    public List<Tag> tags;
    public String description;
    public String extension_category;
    public String preview_category;
    public String file_version_key;
    public boolean small_thumbnail_generated;
    public boolean is_deleted;
    public int comments_count;
    public Contact lock_user;
    public User owned_by;
    public boolean is_frequently_used_item;
    public boolean is_share_disabled;
    public boolean is_share_link_public_access_disabled;
    public boolean is_share_link_download_disabled;
    public boolean is_invited_collab_folder;
    public boolean is_owned_collab_folder;
    public boolean is_external_collab_folder;
    public boolean is_department_folder;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getSize() {
        return size;
    }

    public Long getCreated_at() {
        return created_at;
    }

    public Long getModified_at() {
        return modified_at;
    }

    public Long getDeleted_at() {
        return deleted_at;
    }

    /**
     * Only the exact string "folder" counts; a null type gives false.
     */
    public boolean isFolder() {
        return "folder".equals(type);
    }

    public boolean isFavorite() {
        return is_frequently_used_item;
    }

    public boolean isInTrash() {
        return in_trash;
    }

    public boolean is_share_disabled() {
        return is_share_disabled;
    }

    /**
     * The known names of the permissions list; other names are left out.
     */
    public Permissions[] parsePermissions() {
        ArrayList<Permissions> result = new ArrayList<Permissions>();
        // A null list gives an empty array, not null.
        if (permissions != null) {
            // Order follows the server list and duplicates are kept: ["download", "foo",
            // "download"] yields [download, download].
            for (String permission : permissions) {
                for (Permissions value : Permissions.values()) {
                    if (value.name().equals(permission)) {
                        result.add(value);
                    }
                }
            }
        }
        // The array is sized exactly, so toArray fills it and returns it.
        return result.toArray(new Permissions[result.size()]);
    }

    public List<Tag> getTags() {
        return tags;
    }

    public Contact getLock_user() {
        return lock_user;
    }

    public void setName(String s) {
        name = s;
    }

    public void setParent_folder_id(Long l) {
        parent_folder_id = l;
    }

    public void setIs_frequently_used_item(boolean flag) {
        is_frequently_used_item = flag;
    }

    public void setShared(int i) {
        shared = i;
    }

    /**
     * True for folders shared with the user and for the user's own shared folders; external
     * collaboration is checked separately by isExternalCollabFolder.
     */
    public boolean isCollaberFolder() {
        return is_invited_collab_folder || is_owned_collab_folder;
    }

    public boolean isDepartmentFolder() {
        return is_department_folder;
    }

    public boolean isExternalCollabFolder() {
        return is_external_collab_folder;
    }

    @Override
    public boolean equals(Object o) {
        // Classes must match exactly, so a FileItem and a FolderItem with the same id are not
        // equal, and neither is a BaseItem and a subclass with that id.
        return o != null && o.getClass() == getClass() && id != null && id.equals(((BaseItem) o).id);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal items share a non-null id and so have the same hash.
        return id != null ? id.hashCode() : 0;
    }
}
