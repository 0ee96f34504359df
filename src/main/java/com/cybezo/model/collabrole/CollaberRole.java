package com.cybezo.model.collabrole;

/**
 * A collaborator's role in a folder; the names are the server's values.
 */
public enum CollaberRole {
    owner,
    coowner,
    editor,
    viewer,
    previewer,
    uploader,
    previewer_uploader,
    viewer_uploader
}
