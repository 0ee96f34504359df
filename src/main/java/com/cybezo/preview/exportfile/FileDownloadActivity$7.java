package com.cybezo.preview.exportfile;

import android.view.View;

/**
 * Cancel on the progress box: the export stops and the screen closes.
 */
class FileDownloadActivity$7 implements View.OnClickListener {
    final FileDownloadActivity activity;

    FileDownloadActivity$7(FileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FileDownloadManager.getInstance().stopDownload(activity.buildDownloadUrl(activity.fileItem));
        activity.finish();
    }
}
