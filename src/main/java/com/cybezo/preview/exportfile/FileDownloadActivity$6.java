package com.cybezo.preview.exportfile;

import android.view.View;

/**
 * Go ahead with the export; called with a null view too.
 */
class FileDownloadActivity$6 implements View.OnClickListener {
    final FileDownloadActivity activity;

    FileDownloadActivity$6(FileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startDownload(false);
    }
}
