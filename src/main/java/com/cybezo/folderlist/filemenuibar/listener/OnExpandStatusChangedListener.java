/*
 * Receives the FileItemMenuBar and its item when the bar's expand status is changing and once it
 * has changed.
 */
package com.cybezo.folderlist.filemenuibar.listener;

import com.cybezo.folderlist.filemenuibar.FileItemMenuBar;

public interface OnExpandStatusChangedListener<T> {
    void onExpandStatusChanging(FileItemMenuBar menuBar, T item);

    void onExpandStatusChanged(FileItemMenuBar menuBar, T item);
}
