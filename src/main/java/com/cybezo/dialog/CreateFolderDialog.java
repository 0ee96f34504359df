/*
 * A name-input box titled for folder creation. It passes the entered name, with the parent folder
 * given at construction, to the callback.
 */
package com.cybezo.dialog;

import android.app.Activity;

import com.cybezo.bucea.R;
import com.cybezo.model.item.FolderItem;

/**
 * Asks for the name of a new folder inside parent.
 */
public class CreateFolderDialog extends NameInputBox {

    public interface OnCreateFolder {
        void onCreateFolder(FolderItem parent, String name);
    }

    private FolderItem parent;
    private OnCreateFolder callback;

    /**
     * Needed when the system recreates the fragment. Such an instance has no parent or callback,
     * so onName does nothing.
     */
    public CreateFolderDialog() {
    }

    public CreateFolderDialog(FolderItem parent, OnCreateFolder callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        creater.mTitle = getString(R.string.create_folder);
    }

    @Override
    protected String initialText() {
        return null;
    }

    @Override
    protected void onName(String name) {
        if (callback != null) {
            callback.onCreateFolder(parent, name);
        }
    }
}
