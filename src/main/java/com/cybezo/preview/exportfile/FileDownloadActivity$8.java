/*
 * Acts as both the runnable and the listener: run hands itself to FileDownloadManager for the file
 * item's URL. The manager's callbacks arrive on the main thread and update the progress dialog,
 * save a record with the saved path, or show the error.
 */
package com.cybezo.preview.exportfile;

import java.io.File;

/**
 * Starts the export into the download directory under fileName; on success the record is saved and
 * the path shown.
 */
class FileDownloadActivity$8 implements Runnable, FileDownloadManager.DownloadListener {
    final FileDownloadActivity activity;
    final String downloadDir;
    final String fileName;

    FileDownloadActivity$8(FileDownloadActivity activity, String downloadDir, String fileName) {
        this.activity = activity;
        this.downloadDir = downloadDir;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // If that URL is already downloading, this object only replaces the listener and no second
        // download starts.
        FileDownloadManager.getInstance().startDownload(activity.buildDownloadUrl(activity.fileItem), downloadDir, fileName, this);
    }

    @Override
    public void onProgress(long current, long total) {
        activity.downloadDialog.updateProgress(current, total);
    }

    @Override
    public void onSuccess(String path) {
        FileDownloadActivity$Record record = new FileDownloadActivity$Record();
        record.key = activity.fileItem.getFile_version_key();
        // Only the name is kept, because the path is the given directory joined with that name.
        record.fileName = new File(path).getName();
        activity.saveRecord(record);
        activity.showMessage(path);
    }

    @Override
    public void onFailure(Exception e) {
        activity.showDownloadError(e);
    }
}
