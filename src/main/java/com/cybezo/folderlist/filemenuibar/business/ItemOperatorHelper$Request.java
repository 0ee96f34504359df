/*
 * Carries one item operation, chosen by kind, from the calling thread to a background thread. send
 * calls onStart, then starts the thread, whose run picks the NetworkManager call for the kind.
 * Each call reports errors to handleException, which sets failed, closes the loading box and
 * passes the error to onError. After the switch, onSuccess is skipped once any error was reported.
 */
package com.cybezo.folderlist.filemenuibar.business;

import android.app.Activity;

import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;

/**
 * One item request, sent off the UI thread: the callback's onStart first, then onSuccess with the
 * result, or onError (after the loading box closes) when the request failed.
 */
class ItemOperatorHelper$Request extends Thread implements ExceptionHandleCallBack {
    /**
     * Kind codes matched by run's switch; the static methods of ItemOperatorHelper pass one of
     * them.
     */
    static final int CREATE_FOLDER = 0;
    static final int RENAME = 1;
    static final int DELETE = 2;
    static final int DELETE_PERMANENTLY = 3;
    static final int RESTORE = 4;
    static final int ADD_FAVORITE = 5;
    static final int REMOVE_FAVORITE = 6;

    final Activity activity;
    final int kind;
    final ItemOperatorCallback callback;
    final BaseItem[] items;
    final String name;
    final FolderItem parent;
    private boolean failed;

    ItemOperatorHelper$Request(Activity activity, int kind, ItemOperatorCallback callback, BaseItem[] items, String name, FolderItem parent) {
        this.activity = activity;
        this.kind = kind;
        this.callback = callback;
        this.items = items;
        this.name = name;
        this.parent = parent;
    }

    void send() {
        // onStart runs on the caller's thread before the request thread exists.
        callback.onStart();
        start();
    }

    @Override
    public void run() {
        NetworkManager manager = NetworkManager.initInstance(activity);
        Object result = null;
        switch (kind) {
            case CREATE_FOLDER:
                DataTypes.FolderCreate create = new DataTypes.FolderCreate();
                create.name = name;
                // Without a parent or a parent id, the folder is created under id 0.
                create.parent_folder_id = parent != null && parent.getId() != null ? parent.getId() : 0;
                result = manager.createFolder(create, this);
                break;
            case RENAME:
                BaseItem item = items[0];
                // Renaming uses the plain id, not the typed form, and picks the folder or file
                // call by the item's kind.
                DataTypes.ItemBundle bundle = item.isFolder() ? manager.renameFolder(String.valueOf(item.getId()), name, this) : manager.renameFile(String.valueOf(item.getId()), name, this);
                // The response is turned into an item; a missing bundle or item gives null, which
                // onSuccess still receives.
                result = bundle != null && bundle.item != null ? bundle.item.convertItem() : null;
                break;
            case DELETE:
                result = manager.deleteItems(ItemOperatorHelper.typedIds(items), this);
                break;
            case DELETE_PERMANENTLY:
                result = manager.deleteItemsFromTrash(ItemOperatorHelper.typedIds(items), this);
                break;
            case RESTORE:
                result = new ItemRestoreTask(manager, this).restore(ItemOperatorHelper.typedIds(items));
                break;
            case ADD_FAVORITE:
                // Only the first typed id is used, since the favorite methods wrap a single item.
                result = manager.addBookmark(ItemOperatorHelper.typedIds(items)[0], this);
                break;
            case REMOVE_FAVORITE:
                result = manager.removeBookmark(ItemOperatorHelper.typedIds(items)[0], this);
                break;
        }
        if (!failed) {
            callback.onSuccess(result);
        }
    }

    @Override
    public boolean handleException(NetworkException exception) {
        failed = true;
        MessageBoxFactory.dismissLoading();
        callback.onError(exception);
        return true;
    }
}
