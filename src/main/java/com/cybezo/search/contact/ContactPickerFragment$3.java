/*
 * Turns a tap on a row of the full list into a selection change for that contact.
 */
package com.cybezo.search.contact;

import android.view.View;
import android.widget.AdapterView;

import com.cybezo.model.Contact;
import com.cybezo.search.Interface.SelectedChangeListener;

/**
 * A tap on a colleague of the whole list picks or unpicks them.
 */
class ContactPickerFragment$3 implements AdapterView.OnItemClickListener {
    final ContactPickerFragment fragment;
    final SelectedChangeListener<Contact> val$selectionListener;

    ContactPickerFragment$3(ContactPickerFragment fragment, SelectedChangeListener<Contact> selectionListener) {
        this.fragment = fragment;
        this.val$selectionListener = selectionListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contact item = (Contact) parent.getItemAtPosition(position);
        // Asks for the opposite of the current state, so a picked contact is unpicked and an
        // unpicked one picked, and the row position is passed along.
        val$selectionListener.onSelectionChanged(item, !fragment.isSelected(item), position);
    }
}
