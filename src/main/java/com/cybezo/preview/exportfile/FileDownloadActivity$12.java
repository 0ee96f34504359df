/*
 * Run with the saved path, it closes the activity's dialogs and then shows an info box naming that
 * path; the box's open button is handled by FileDownloadActivity$12$1, which reads this runnable's
 * activity and path.
 */
package com.cybezo.preview.exportfile;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;

/**
 * Tells where the file was saved, with a button that opens it.
 */
class FileDownloadActivity$12 implements Runnable {
    final FileDownloadActivity activity;
    final String path;

    FileDownloadActivity$12(FileDownloadActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        activity.dismissDialogs();
        activity.downloadFailedDialog = activity.createMessageBox(activity.getString(R.string.tips),
                activity.getString(R.string.open), activity.getString(R.string.ok), MessageBoxFactory$ALERT_TYPE.INFO,
                activity.getString(R.string.file_exported_to, path), new FileDownloadActivity$12$1(this));
        // The tag "download_done" names this box in the fragment manager.
        activity.downloadFailedDialog.show(activity.getSupportFragmentManager(), "download_done");
    }
}
