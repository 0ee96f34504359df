package com.cybezo.folderlist.callback;

public interface OnListSelectChangeListener {
    void onListSelectChanged(boolean shouldBlank, boolean showLoading, boolean fromRefresh);
}
