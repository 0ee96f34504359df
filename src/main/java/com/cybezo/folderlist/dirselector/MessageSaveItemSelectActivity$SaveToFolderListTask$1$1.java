/*
 * Runs the failure handling of the save task for one network exception. A permission-denied error
 * shows its own message, and any other error goes to the activity's handleError.
 */
package com.cybezo.folderlist.dirselector;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.network.NetworkException;

class MessageSaveItemSelectActivity$SaveToFolderListTask$1$1 implements Runnable {
    /**
     * The activity is reached through this callback's task, so the activity is the one that
     * started the task.
     */
    final MessageSaveItemSelectActivity$SaveToFolderListTask$1 callback;
    final NetworkException exception;

    MessageSaveItemSelectActivity$SaveToFolderListTask$1$1(MessageSaveItemSelectActivity$SaveToFolderListTask$1 callback,
            NetworkException exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        if (exception.getExceptionType() == NetworkException.NetExcep.action_permission_denied) {
            callback.task.activity.showMessage(callback.task.activity.getString(R.string.exception_cannot_save_permission_denied));
        } else {
            callback.task.activity.handleError(exception);
        }
        // The loading dialog is dismissed after both branches, which closes the dialog opened by
        // confirmSelection whatever the error was.
        MessageBoxFactory.dismissLoading();
    }
}
