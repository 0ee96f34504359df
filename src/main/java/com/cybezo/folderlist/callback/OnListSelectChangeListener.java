/*
 * Callback for when the set of checked list rows changes.
 */
package com.cybezo.folderlist.callback;

public interface OnListSelectChangeListener {
    void onListSelectChanged(boolean hasChecked, boolean showLoading, boolean fromRefresh);
}
