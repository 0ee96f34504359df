package com.cybezo.preview.exportfile;

import android.view.View;

/**
 * A button of a box that ends the screen.
 */
class FileDownloadActivity$4 implements View.OnClickListener {
    final FileDownloadActivity activity;

    FileDownloadActivity$4(FileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
