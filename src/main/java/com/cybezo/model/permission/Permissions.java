package com.cybezo.model.permission;

/**
 * What the user may do with an item; the names are the server's values in an item's
 * permissions list.
 */
public enum Permissions {
    preview,
    download,
    upload,
    rename,
    delete,
    purge,
    copy,
    move,
    share,
    comment,
    review,
    collab
}
