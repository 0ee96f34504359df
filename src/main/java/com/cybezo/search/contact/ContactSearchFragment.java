package com.cybezo.search.contact;

import com.cybezo.framework.BaseFragment;
import com.cybezo.search.OnSearchTextChangeListener;

/**
 * The colleague search shown over the Contacts tab and the organization screen. Its search
 * belongs to the search issue; until then the search bar's text goes nowhere.
 */
public class ContactSearchFragment extends BaseFragment {

    /**
     * What the search bar tells of its text.
     */
    public OnSearchTextChangeListener getSearchView() {
        return new OnSearchTextChangeListener() {
            @Override
            public boolean onSearchSubmit(String text) {
                return false;
            }

            @Override
            public boolean onSearchTextChanged(String text) {
                return false;
            }
        };
    }
}
