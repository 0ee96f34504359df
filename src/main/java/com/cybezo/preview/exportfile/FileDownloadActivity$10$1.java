package com.cybezo.preview.exportfile;

import android.view.View;

/**
 * A button of a box that ends the screen.
 */
class FileDownloadActivity$10$1 implements View.OnClickListener {
    final FileDownloadActivity$10 parent;

    FileDownloadActivity$10$1(FileDownloadActivity$10 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.finish();
    }
}
