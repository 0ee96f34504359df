/*
 * Specialises BaseItem for files: isFolder is fixed to false whatever type holds, and added
 * getters expose file-only fields such as the version key, the comment count and the preview
 * category.
 */
package com.cybezo.model.item;

/**
 * A file.
 */
public class FileItem extends BaseItem {

    @Override
    public boolean isFolder() {
        // Fixed rather than read from type, so a file never counts as a folder.
        return false;
    }

    public String getFile_version_key() {
        return file_version_key;
    }

    public Long getParent_folder_id() {
        return parent_folder_id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public int getShared() {
        return shared;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int i) {
        comments_count = i;
    }

    public String getExtension_category() {
        return extension_category;
    }

    public String getPreview_category() {
        return preview_category;
    }

    public boolean getSmall_thumbnail_generated() {
        return small_thumbnail_generated;
    }

    public boolean is_deleted() {
        return is_deleted;
    }

    /**
     * A file that lies in a collaboration folder.
     */
    public boolean isCollaberFile() {
        // Same test as BaseItem.isCollaberFolder; external collaboration folders are not counted.
        return is_invited_collab_folder || is_owned_collab_folder;
    }
}
