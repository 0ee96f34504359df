package com.cybezo.preview.exportfile;

/**
 * Checks and starts the export, after a resume.
 */
class FileDownloadActivity$3 implements Runnable {
    final FileDownloadActivity activity;

    FileDownloadActivity$3(FileDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.checkAndStartDownload();
    }
}
