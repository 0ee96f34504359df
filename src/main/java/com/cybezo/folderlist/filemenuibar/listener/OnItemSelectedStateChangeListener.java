/*
 * Receives an item together with its new selected flag when its selection changes.
 */
package com.cybezo.folderlist.filemenuibar.listener;

public interface OnItemSelectedStateChangeListener<T> {
    void onSelectedStateChanged(T item, boolean selected);
}
