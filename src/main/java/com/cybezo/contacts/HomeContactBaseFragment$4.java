package com.cybezo.contacts;

import com.cybezo.model.Contact;

/**
 * Takes a deleted contact out of the list, its row fading first.
 */
class HomeContactBaseFragment$4 implements Runnable {
    final HomeContactBaseFragment fragment;
    final Contact contact;

    HomeContactBaseFragment$4(HomeContactBaseFragment fragment, Contact contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public void run() {
        fragment.scrollToContact(contact);
    }
}
