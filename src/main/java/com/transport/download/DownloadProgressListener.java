package com.transport.download;

import java.util.ArrayList;

/**
 * The listeners of the download queue.
 */
public class DownloadProgressListener {
    static final ArrayList<OnDownloadStateChangedListener> listeners = new ArrayList<OnDownloadStateChangedListener>();

    public static synchronized void addListener(OnDownloadStateChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(OnDownloadStateChangedListener listener) {
        listeners.remove(listener);
    }
}
