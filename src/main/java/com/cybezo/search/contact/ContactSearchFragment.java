package com.cybezo.search.contact;

import android.content.Intent;
import android.view.View;

import com.cybezo.contacts.detail.ContactDetailActivity;
import com.cybezo.model.Contact;
import com.cybezo.search.BaseSearchableAdapter;
import com.cybezo.search.OnSearchTextChangeListener;
import com.cybezo.search.common.BaseSearchCore;
import com.cybezo.search.common.SearchBaseFragment;

/**
 * The colleague search shown over the Contacts tab and the organization screen: the enterprise's
 * users whose name, login, phone or mail holds the text, page by page; a tap opens the contact.
 */
public class ContactSearchFragment extends SearchBaseFragment<Contact> {

    /**
     * What the search bar tells of its text.
     */
    public OnSearchTextChangeListener getSearchView() {
        return getSearchTextListener();
    }

    @Override
    protected BaseSearchableAdapter<Contact> createAdapter() {
        return new ContactSearchFragment$1(this);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected BaseSearchCore<Contact> createSearchCore() {
        return new ContactSearchFragment$2(this);
    }

    /**
     * Opens the contact for request 25, as a contact row of the list below does.
     */
    @Override
    protected void onItemClick(int position, Contact item, View itemView) {
        if (item != null) {
            Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
            intent.putExtra("contact", item);
            startActivityForResult(intent, 25);
        }
    }
}
