package com.transport.download;

import java.util.ArrayList;

/**
 * The file ids of the offline downloads waiting and the one running.
 */
public class DownloadQueueManager {
    static final ArrayList<Long> pending = new ArrayList<Long>();
    static Long running;

    public static synchronized boolean isDownloading(long id) {
        return running != null && running == id;
    }

    public static synchronized boolean isPending(long id) {
        return pending.contains(id);
    }

    public static synchronized void addPending(long id) {
        pending.add(id);
    }

    /**
     * Moves the download from waiting to running; false when it was cancelled meanwhile.
     */
    public static synchronized boolean start(long id) {
        if (!pending.remove(Long.valueOf(id))) {
            return false;
        }
        running = id;
        return true;
    }

    public static synchronized void finish(long id) {
        if (isDownloading(id)) {
            running = null;
        }
    }
}
