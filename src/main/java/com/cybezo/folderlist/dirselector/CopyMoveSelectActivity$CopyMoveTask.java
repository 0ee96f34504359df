/*
 * Runs in the background from the bundle that startRequest builds. It copies the ids into the
 * chosen folder, or for a move asks the server's pre-move check first and moves only when that
 * check returns a response. Network errors reach handleException, which keeps the last one, and
 * doTask rethrows it after the calls. On success the loading box closes with a copy or move
 * message, and the picker finishes with RESULT_OK.
 */
package com.cybezo.folderlist.dirselector;

import android.app.Activity;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.DataTypes;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * Moves (after the pre-move check) or copies the items into folder "FolderID"; on success the
 * picker closes.
 */
class CopyMoveSelectActivity$CopyMoveTask extends Task<DataTypes.ItemMoveResponse> implements ExceptionHandleCallBack {
    final CopyMoveSelectActivity activity;
    private NetworkException error;

    CopyMoveSelectActivity$CopyMoveTask(CopyMoveSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doTask() throws NetworkException {
        NetworkManager manager = NetworkManager.initInstance(activity);
        String[] ids = bundle.getStringArray("ItemIDS");
        long folderId = bundle.getLong("FolderID");
        DataTypes.ItemMoveResponse result = null;
        if (bundle.getBoolean("copy")) {
            result = manager.copyItems(ids, folderId, this);
        } else if (manager.preMoveItems(ids, folderId, this) != null) {
            result = manager.moveItems(ids, folderId, this);
        }
        if (error != null) {
            throw error;
        }
        return result;
    }

    @Override
    public boolean handleException(NetworkException exception) {
        error = exception;
        return true;
    }

    @Override
    public boolean onSuccess(DataTypes.ItemMoveResponse result) {
        MessageBoxFactory.dismissLoadingWithSuccess(activity.getString(bundle.getBoolean("copy") ? R.string.copy_success : R.string.move_success));
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        return true;
    }

    @Override
    public void onFailure(NetworkException e) {
        MessageBoxFactory.dismissLoading();
        activity.handleError(e);
    }
}
