/*
 * Forwards each change in the search box of BaseSearchableActivity to the WrapSearchableFragment
 * held in its content container. It returns false on submit, leaving that event unhandled.
 */
package com.cybezo.search;

import com.cybezo.bucea.R;

class BaseSearchableActivity$2
        implements OnSearchTextChangeListener {
    BaseSearchableActivity$2(BaseSearchableActivity baseSearchableActivity) {
        activity = baseSearchableActivity;
    }

    @Override
    public boolean onSearchSubmit(String s) {
        return false;
    }

    @Override
    public boolean onSearchTextChanged(String s) {
        // The fragment in R.id.content must be a WrapSearchableFragment or this cast throws. The
        // change still counts as handled when no fragment is there.
        WrapSearchableFragment fragment = (WrapSearchableFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null) {
            fragment.onSearchQuery(s);
        }
        return true;
    }

    final BaseSearchableActivity activity;
}
