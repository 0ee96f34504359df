/*
 * Runnable posted by showErrorDialog that keeps at most one error box on screen. If the fragment's
 * current messageBox is visible, the new message is dropped. A hidden box is dismissed and
 * replaced by a new ERROR box holding the given text and click listener. That box is shown under
 * the file_not_exist tag in the child fragment manager.
 */
package com.cybezo.folderlist.common;

import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;

class FileListFragment$27 implements Runnable {
    final FileListFragment fragment;
    final View.OnClickListener val$listener;
    final String val$title;

    FileListFragment$27(FileListFragment fileListFragment, String title, View.OnClickListener onClickListener) {
        this.fragment = fileListFragment;
        this.val$title = title;
        this.val$listener = onClickListener;
    }

    @Override
    public void run() {
        if (this.fragment.messageBox != null) {
            if (this.fragment.messageBox.isVisible()) {
                return;
            }
            this.fragment.messageBox.dismiss();
        }
        this.fragment.messageBox = MessageBoxFactory.createMessageBox(this.fragment.activity.getString(R.string.tips), this.fragment.activity.getString(R.string.ok), MessageBoxFactory$ALERT_TYPE.ERROR, this.val$title, this.val$listener);
        this.fragment.messageBox.show(this.fragment.getChildFragmentManager(), "file_not_exist");
    }
}
