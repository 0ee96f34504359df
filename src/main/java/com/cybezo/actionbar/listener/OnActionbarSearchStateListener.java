package com.cybezo.actionbar.listener;

/**
 * Told when the toolbar enters (true) or leaves (false) search.
 */
public interface OnActionbarSearchStateListener {
    void onSearchStateChanged(boolean isVisible);
}
