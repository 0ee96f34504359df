package com.cybezo.folderlist;

/**
 * Told when a list page has shown its items.
 */
public interface PageResourceLoadedListener {
    void onResourceLoaded(int count, boolean loaded);
}
