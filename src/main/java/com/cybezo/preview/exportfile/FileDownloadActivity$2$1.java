package com.cybezo.preview.exportfile;

import android.view.View;

/**
 * A button of a box that ends the screen.
 */
class FileDownloadActivity$2$1 implements View.OnClickListener {
    final FileDownloadActivity$2 activity;

    FileDownloadActivity$2$1(FileDownloadActivity$2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.activity.finish();
    }
}
