/*
 * Compares contacts by name without regard to case and treats null names as empty; compare uses
 * the name whatever the type, while order still reverses the result.
 */
package com.cybezo.sort;

import com.cybezo.model.Contact;

/**
 * Contacts by name, ignoring case.
 */
public class ContactSort extends Sort<Contact> {

    public ContactSort(Type type, Order order) {
        super(type, order);
    }

    @Override
    protected int compare(Contact c1, Contact c2) {
        String n1 = c1.getName() != null ? c1.getName() : "";
        String n2 = c2.getName() != null ? c2.getName() : "";
        return n1.compareToIgnoreCase(n2);
    }
}
