package com.cybezo.preview.exportfile;

import android.view.View;

/**
 * A button of a box that ends the screen.
 */
class FileDownloadActivity$2$1 implements View.OnClickListener {
    final FileDownloadActivity$2 parent;

    FileDownloadActivity$2$1(FileDownloadActivity$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.finish();
    }
}
