package com.transport.download;

/**
 * The download queue. Downloads come with the transfers; until then nothing is queued.
 */
public class DownloadQueueManager {

    public static boolean isDownloading(long fileId) {
        return false;
    }

    public static boolean isPending(long fileId) {
        return false;
    }
}
