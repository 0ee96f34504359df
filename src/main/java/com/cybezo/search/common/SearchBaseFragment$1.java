/*
 * Sends both typing and submitting in the search bar to the fragment's search, which skips a
 * keyword equal to the current one; both callbacks return true.
 */
package com.cybezo.search.common;

import com.cybezo.search.OnSearchTextChangeListener;

/**
 * The search bar's text, changed or submitted, searches.
 */
class SearchBaseFragment$1 implements OnSearchTextChangeListener {
    final SearchBaseFragment fragment;

    SearchBaseFragment$1(SearchBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSearchSubmit(String text) {
        fragment.search(text);
        return true;
    }

    @Override
    public boolean onSearchTextChanged(String text) {
        fragment.search(text);
        return true;
    }
}
