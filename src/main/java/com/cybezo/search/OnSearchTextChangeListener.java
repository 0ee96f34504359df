package com.cybezo.search;

/**
 * Told of the search field's text as it changes, and when it is submitted.
 */
public interface OnSearchTextChangeListener {
    boolean onSearchSubmit(String text);

    boolean onSearchTextChanged(String text);
}
