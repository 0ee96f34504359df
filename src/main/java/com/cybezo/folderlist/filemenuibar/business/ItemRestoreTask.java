package com.cybezo.folderlist.filemenuibar.business;

import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;

/**
 * Restores items from the trash into their own folder, or into the root when that folder is gone
 * (the server answers item_parent_missing). Other failures go to the callback.
 */
public class ItemRestoreTask implements ExceptionHandleCallBack {
    public static final Integer RESTORED_TO_ORIGIN = 1;
    public static final Integer RESTORED_TO_ROOT = 2;

    private final NetworkManager manager;
    private final ExceptionHandleCallBack callback;
    private boolean parentMissing;

    public ItemRestoreTask(NetworkManager manager, ExceptionHandleCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * RESTORED_TO_ORIGIN or RESTORED_TO_ROOT; null when the restore failed.
     */
    public Integer restore(String[] typedIds) {
        if (manager.restoreItemsFromTrash(typedIds, this)) {
            return RESTORED_TO_ORIGIN;
        }
        if (parentMissing && manager.restoreItemsToFolder(typedIds, 0, callback)) {
            return RESTORED_TO_ROOT;
        }
        return null;
    }

    @Override
    public boolean handleException(NetworkException exception) {
        if (exception.getExceptionType() == NetworkException.NetExcep.item_parent_missing) {
            parentMissing = true;
            return true;
        }
        return callback.handleException(exception);
    }
}
