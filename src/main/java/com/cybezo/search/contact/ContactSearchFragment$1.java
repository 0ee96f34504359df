/*
 * Draws a contact search hit through a ContactItemHolder; no row can be selected.
 */
package com.cybezo.search.contact;

import android.view.LayoutInflater;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.contacts.holder.ContactItemHolder;
import com.cybezo.model.Contact;
import com.cybezo.search.BaseSearchableAdapter;

/**
 * A hit's row: the colleague's picture and name.
 */
class ContactSearchFragment$1 extends BaseSearchableAdapter<Contact> {
    final ContactSearchFragment fragment;

    ContactSearchFragment$1(ContactSearchFragment fragment) {
        // The activity is read when the adapter is built, so it must be made while the fragment is
        // attached; createAdapter runs from onCreateView.
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    protected boolean isSelectable(Contact item) {
        return false;
    }

    @Override
    public View getView(Contact item, View convertView, int position) {
        ContactItemHolder holder;
        // A recycled row is reused only if its tag is a ContactItemHolder. Otherwise a new row is
        // inflated and tagged with a new holder, so each row keeps one holder.
        if (convertView != null && convertView.getTag() instanceof ContactItemHolder) {
            holder = (ContactItemHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_item, null);
            holder = new ContactItemHolder(context, convertView);
            convertView.setTag(holder);
        }
        holder.setData(item, false);
        return convertView;
    }
}
