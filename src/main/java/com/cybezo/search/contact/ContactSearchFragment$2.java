/*
 * Loads contact search pages for the fragment: each request asks the server for the keyword and
 * page, and the start and end hooks switch the fragment's loading and empty views.
 */
package com.cybezo.search.contact;

import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.search.common.BaseSearchCore;
import com.cybezo.search.common.SearchResult;

import java.util.HashMap;

/**
 * Asks the server for a page of the enterprise's users matching the keyword.
 */
class ContactSearchFragment$2 extends BaseSearchCore<Contact> {
    final ContactSearchFragment fragment;

    ContactSearchFragment$2(ContactSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected SearchResult<Contact> loadSearchResult(String keyword, int page) {
        DataTypes.ContactsItemBundle bundle = NetworkManager.initInstance(fragment.getActivity())
                .searchUsers(new HashMap<String, Object>(), keyword, false, page, fragment);
        SearchResult<Contact> result = new SearchResult<Contact>();
        // A null bundle leaves an empty page-0 result, which the core then stamps with the
        // requested page. Otherwise the page number is the requested page, not a value from the
        // bundle.
        if (bundle != null) {
            result.setResult(bundle.users, bundle.page_count, page);
        }
        return result;
    }

    @Override
    protected void onLoadFinished(boolean loadingMore, boolean needClean) {
        // Only a first-page load shows the loading view; loading a later page leaves the list in
        // view.
        if (!loadingMore) {
            fragment.showLoading();
        }
    }

    @Override
    protected void onPageLoaded(String keyword, int requestPage, int maxPage, int size) {
        // size counts the whole list, so a later page with no hits doesn't cover the earlier hits
        // with the empty page.
        if (size == 0) {
            fragment.showEmptyPage();
        } else {
            fragment.hideEmptyPage();
        }
        fragment.hideLoading();
    }
}
