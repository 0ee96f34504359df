package com.cybezo.preview.exportfile;

/**
 * Closes the screen that has no file.
 */
class FileDownloadActivity$9 implements Runnable {
    final FileDownloadActivity activity;

    FileDownloadActivity$9(FileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
