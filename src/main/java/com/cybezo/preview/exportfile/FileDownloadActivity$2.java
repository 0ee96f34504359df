/*
 * Re-checks the download after a connectivity change or a resume. If the item is gone, the screen
 * finishes. If a download for this item's URL is still running, the download is stopped and the
 * no-network box replaces whatever box is showing. Nothing happens while the activity is invalid
 * or finishing.
 */
package com.cybezo.preview.exportfile;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory$ALERT_TYPE;

class FileDownloadActivity$2 implements Runnable {

  FileDownloadActivity$2(FileDownloadActivity activity) {
    this.activity = activity;
  }

  public void run() {
    if (activity.isActivityValid() && !activity.isFinishing()) {
      if (activity.fileItem == null) {
        activity.finishWithoutItem();
      } else {
        String fileUrl = activity.buildDownloadUrl(activity.fileItem);
        // The URL built from the item id is the key that the download manager tracks, so it must
        // match the one used to start the download.
        if (FileDownloadManager.getInstance().isDownloading(fileUrl)) {
          FileDownloadManager.getInstance().stopDownload(fileUrl);
          activity.dismissDialogs();
          activity.noNetworkDialog = activity.createMessageBox(activity.getString(R.string.tips),
              activity.getString(R.string.ok), null,
              MessageBoxFactory$ALERT_TYPE.ERROR, activity.getString(R.string.no_network_available_to_download),
              new FileDownloadActivity$2$1(this));
          activity.noNetworkDialog.show(activity.getSupportFragmentManager(), "no_network-tips");
        }
      }
    }
  }

  final FileDownloadActivity activity;
}
