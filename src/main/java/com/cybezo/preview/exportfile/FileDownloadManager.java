/*
 * Keeps one Download per URL in a map guarded by this object's lock. startDownload adds an entry
 * and starts a thread, stopDownload removes one and flags it cancelled, and finished removes one
 * when its Notice reports success or failure on the main thread.
 */
package com.cybezo.preview.exportfile;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;

/**
 * The exports running, one per URL, each on its own thread; the listener is told on the main
 * thread.
 */
public class FileDownloadManager {

    public interface DownloadListener {
        void onProgress(long current, long total);

        void onSuccess(String path);

        void onFailure(Exception e);
    }

    private static FileDownloadManager instance;
    /**
     * An entry lives from start until a stop or a final notice, and isDownloading reports exactly
     * this.
     */
    final HashMap<String, FileDownloadManager$Download> downloads = new HashMap<String, FileDownloadManager$Download>();
    final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized FileDownloadManager getInstance() {
        if (instance == null) {
            instance = new FileDownloadManager();
        }
        return instance;
    }

    public synchronized boolean isDownloading(String url) {
        return downloads.containsKey(url);
    }

    public synchronized void stopDownload(String url) {
        FileDownloadManager$Download download = downloads.remove(url);
        if (download != null) {
            download.cancelled = true;
        }
    }

    /**
     * Starts the download into dir/fileName; a running one for the URL only gets the new listener.
     */
    public synchronized void startDownload(String url, String dir, String fileName, DownloadListener listener) {
        FileDownloadManager$Download download = downloads.get(url);
        if (download != null) {
            download.listener = listener;
            return;
        }
        download = new FileDownloadManager$Download(this, url, new File(dir, fileName), listener);
        downloads.put(url, download);
        new Thread(download).start();
    }

    synchronized void finished(FileDownloadManager$Download download) {
        // Only the entry that is this same Download is removed, so a newer Download later mapped
        // under the same URL stays in place.
        if (downloads.get(download.url) == download) {
            downloads.remove(download.url);
        }
    }
}
