package com.cybezo.preview.exportfile;

/**
 * Progress, the saved path or the failure of an export, told on the main thread; nothing once the
 * export was stopped.
 */
class FileDownloadManager$Notice implements Runnable {
    final FileDownloadManager$Download download;
    final long current;
    final long total;
    final String path;
    final Exception error;

    FileDownloadManager$Notice(FileDownloadManager$Download download, long current, long total, String path, Exception error) {
        this.download = download;
        this.current = current;
        this.total = total;
        this.path = path;
        this.error = error;
    }

    @Override
    public void run() {
        if (download.cancelled) {
            return;
        }
        if (path != null) {
            download.manager.finished(download);
            download.listener.onSuccess(path);
        } else if (error != null) {
            download.manager.finished(download);
            download.listener.onFailure(error);
        } else {
            download.listener.onProgress(current, total);
        }
    }
}
