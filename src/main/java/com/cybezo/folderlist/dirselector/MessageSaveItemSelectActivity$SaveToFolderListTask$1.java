/*
 * Receives copy errors during SaveToFolderListTask's request and posts a runnable carrying the
 * error to the activity's UI thread, since the request runs in doTask; it then returns true.
 */
package com.cybezo.folderlist.dirselector;

import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;

/**
 * A failed copy is reported on the main thread.
 */
class MessageSaveItemSelectActivity$SaveToFolderListTask$1 implements ExceptionHandleCallBack {
    final MessageSaveItemSelectActivity$SaveToFolderListTask task;

    MessageSaveItemSelectActivity$SaveToFolderListTask$1(MessageSaveItemSelectActivity$SaveToFolderListTask task) {
        this.task = task;
    }

    @Override
    public boolean handleException(NetworkException e) {
        task.activity.runOnUiThread(new MessageSaveItemSelectActivity$SaveToFolderListTask$1$1(this, e));
        return true;
    }
}
