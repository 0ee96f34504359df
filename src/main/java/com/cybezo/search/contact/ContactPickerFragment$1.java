/*
 * Draws a picker row with the contact's name. Every row is selectable, and a row counts as
 * selected while fragment.isSelected reports true for its contact.
 */
package com.cybezo.search.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.model.Contact;
import com.cybezo.search.BaseSearchableAdapter;

/**
 * A colleague's row in the picker, highlighted while picked.
 */
class ContactPickerFragment$1 extends BaseSearchableAdapter<Contact> {
    final ContactPickerFragment fragment;

    ContactPickerFragment$1(ContactPickerFragment fragment) {
        // No context is passed up; rows are inflated from the fragment's activity at draw time
        // instead.
        super(null);
        this.fragment = fragment;
    }

    @Override
    protected boolean isSelectable(Contact item) {
        return true;
    }

    @Override
    protected boolean isItemSelected(Contact item) {
        return fragment.isSelected(item);
    }

    @Override
    public View getView(Contact item, View convertView, int position) {
        if (convertView == null) {
            // A recycled row is reused as it is; only its name text is set again.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.search_picker_item, null);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(item.getName());
        return convertView;
    }
}
