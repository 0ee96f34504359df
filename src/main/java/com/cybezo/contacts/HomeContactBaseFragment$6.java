package com.cybezo.contacts;

import com.cybezo.model.Contact;
import com.cybezo.orm.service.ContactService;

/**
 * Drops the contact from the list and the local store, then shows the list again.
 */
class HomeContactBaseFragment$6 implements Runnable {
    final HomeContactBaseFragment fragment;
    final Contact contact;

    HomeContactBaseFragment$6(HomeContactBaseFragment fragment, Contact contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void run() {
        if (fragment.contacts != null) {
            fragment.contacts.remove(contact);
        }
        ContactService.getInstance(fragment.context).delete(contact);
        fragment.showContacts(fragment.contacts);
    }
}
