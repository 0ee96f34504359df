package com.cybezo.actionbar;

/**
 * What the toolbar shows: the normal bar, or the search bar.
 */
public enum ACTIONMODE {
    NORMAL, SEARCH
}
