/*
 * Shows the save-success message for the save task. It passes a $2$1 built from this runnable, so
 * that object can reach the task and its activity.
 */
package com.cybezo.folderlist.dirselector;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;

class MessageSaveItemSelectActivity$SaveToFolderListTask$2 implements Runnable {

    final MessageSaveItemSelectActivity$SaveToFolderListTask task;

    MessageSaveItemSelectActivity$SaveToFolderListTask$2(MessageSaveItemSelectActivity$SaveToFolderListTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The activity's javadoc states that the loading dialog is dismissed once this success
        // message has shown.
        MessageBoxFactory.showSuccessMessage(task.activity.getString(R.string.save_success),
                new MessageSaveItemSelectActivity$SaveToFolderListTask$2$1(this));
    }
}
