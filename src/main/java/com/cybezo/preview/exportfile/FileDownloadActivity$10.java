/*
 * Shows the download-failed error box on the UI thread. It uses the message text that
 * showDownloadError built, and it closes any other box first so that boxes do not stack.
 */
package com.cybezo.preview.exportfile;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;

class FileDownloadActivity$10 implements Runnable {

  FileDownloadActivity$10(FileDownloadActivity activity, StringBuilder builder) {
    this.activity = activity;
    message = builder;
  }

  public void run() {
    activity.dismissDialogs();
    // The box is stored on the activity, so a later dismissDialogs call can close it.
    activity.downloadFailedDialog = activity.createMessageBox(activity.getString(R.string.tips),
        activity.getString(R.string.ok), null,
        MessageBoxFactory$ALERT_TYPE.ERROR, message.toString(), new FileDownloadActivity$10$1(this));
    activity.downloadFailedDialog.show(activity.getSupportFragmentManager(), "downloadFailed-tips");
  }

  final FileDownloadActivity activity;
  final StringBuilder message;
}
