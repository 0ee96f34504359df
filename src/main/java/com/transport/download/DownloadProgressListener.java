/*
 * Holds one process-wide list of download state listeners. addListener adds a given listener only
 * once.
 */
package com.transport.download;

import java.util.ArrayList;

/**
 * The listeners told of the offline downloads' states.
 */
public class DownloadProgressListener {
    static final ArrayList<OnDownloadStateChangedListener> listeners = new ArrayList<OnDownloadStateChangedListener>();

    public static void addListener(OnDownloadStateChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(OnDownloadStateChangedListener listener) {
        listeners.remove(listener);
    }

    public static ArrayList<OnDownloadStateChangedListener> getListeners() {
        // Hands out a copy, so a listener that removes itself while being told does not disturb
        // the caller's loop.
        return new ArrayList<OnDownloadStateChangedListener>(listeners);
    }
}
