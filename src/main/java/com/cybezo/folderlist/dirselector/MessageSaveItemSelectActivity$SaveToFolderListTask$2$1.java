/*
 * Runs on the UI thread after a successful copy: it closes the loading box, then sets RESULT_OK
 * before finish so the result reaches the activity that started the picker.
 */
package com.cybezo.folderlist.dirselector;

import android.app.Activity;

import com.cybezo.dialog.MessageBoxFactory;

/**
 * Once the success message has shown, the picker closes.
 */
class MessageSaveItemSelectActivity$SaveToFolderListTask$2$1 implements Runnable {
    final MessageSaveItemSelectActivity$SaveToFolderListTask$2 parent;

    MessageSaveItemSelectActivity$SaveToFolderListTask$2$1(MessageSaveItemSelectActivity$SaveToFolderListTask$2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        MessageBoxFactory.dismissLoading();
        parent.task.activity.setResult(Activity.RESULT_OK);
        parent.task.activity.finish();
    }
}
