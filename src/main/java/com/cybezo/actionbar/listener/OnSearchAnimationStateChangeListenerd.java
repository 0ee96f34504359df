package com.cybezo.actionbar.listener;

/**
 * Told once the search bar has been shown (true) or hidden (false).
 */
public interface OnSearchAnimationStateChangeListenerd {
    void onSearchAnimationEnd(boolean isVisible);
}
