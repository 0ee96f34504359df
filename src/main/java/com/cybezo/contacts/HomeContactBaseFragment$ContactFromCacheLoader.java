package com.cybezo.contacts;

import com.cybezo.model.Contact;
import com.cybezo.taskpoll.Task;

import java.util.ArrayList;

/**
 * Shows the stored list, sorted, unless the server's list has come first.
 */
class HomeContactBaseFragment$ContactFromCacheLoader extends Task<ArrayList<Contact>> {
    final HomeContactBaseFragment fragment;

    HomeContactBaseFragment$ContactFromCacheLoader(HomeContactBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doTask() {
        ArrayList<Contact> contacts = fragment.loadCachedContacts();
        fragment.sortContacts(contacts);
        return contacts;
    }

    @Override
    public boolean onSuccess(ArrayList<Contact> contacts) {
        // An empty store shows nothing while nothing is shown yet: the server's list follows.
        if (!fragment.contactsLoading && fragment.getView() != null && contacts != null
                && (contacts.size() > 0 || fragment.contacts != null)) {
            fragment.showContacts(contacts);
        }
        return true;
    }
}
