/*
 * Adapts the shared contact row holder to the department list. The adapter's checkable flag and
 * selection listener decide, once at construction, whether a tap toggles the row's check view or
 * reports a plain contact click. bind stores the row position and passes the current selection
 * state to the base class. updateName gives the row of the adapter's director a manager suffix.
 */
package com.cybezo.contacts.departmentlist;

import android.content.Context;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.contacts.holder.ContactItemHolder;
import com.cybezo.model.Contact;
import com.cybezo.model.User;
import com.cybezo.widget.view.SuffixTextView.Suffix;

import java.util.ArrayList;

class DepartmentContactHolder extends ContactItemHolder {
    final DepartmentContactListAdapter adapter;
    int position;

    public DepartmentContactHolder(DepartmentContactListAdapter adapter, Context context, View view) {
        super(context, view);
        this.adapter = adapter;

        // The check view is shown only when the adapter is checkable.
        if (checkView != null) {
            checkView.setVisibility(adapter.checkable ? View.VISIBLE : View.GONE);
        }
        // The mode is fixed here: a selection listener set on the adapter after this holder is
        // built does not switch an existing row into selection mode.
        if (adapter.checkable && adapter.contactSelectedListener != null) {
            // A tap on the row body and the base class item click both go to the check view, so
            // every path toggles selection through one control.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkView != null) {
                        checkView.performClick();
                    }
                }
            });
            setOnItemSelectedListener(new OnItemSelectedListener<Contact>() {
                @Override
                public boolean isItemSelected(Contact item) {
                    // The adapter's listener is read again on each call rather than captured, so a
                    // later change of listener is picked up.
                    return adapter.contactSelectedListener != null
                            && adapter.contactSelectedListener.isItemSelected(item);
                }

                @Override
                public void onItemSelected(View view, int position, Contact item, boolean selected) {
                    if (adapter.contactSelectedListener != null) {
                        adapter.contactSelectedListener.onItemSelected(view, position, item, selected);
                    }
                }
            });
            setOnItemClickListener(new OnItemClickListener<Contact>() {
                @Override
                public void onItemClick(View view, int pos, Contact item) {
                    if (checkView != null) {
                        checkView.performClick();
                    }
                }
            });
        } else {
            // Plain mode reports the holder's boundContact together with the position stored by
            // bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.contactClickListener != null)
                        adapter.contactClickListener.onItemClick(v, position, boundContact);
                }
            });
        }
    }

    public void bind(Contact contact, int position) {
        this.position = position;
        // Selection state is looked up only when the row is checkable and has a listener;
        // otherwise the row is shown unselected.
        super.setData(contact, adapter.checkable && adapter.contactSelectedListener != null && adapter.contactSelectedListener.isItemSelected(contact));
    }

    @Override
    public void updateName(Contact contact) {
        // The director's row gets bracketed grey suffixes; every other row uses the base class
        // naming.
        if (adapter.director != null
                && boundContact != null && adapter.director.getId() == boundContact.getId()) {
            if (nameView != null) {
                nameView.setVisibility(View.VISIBLE);
                // The manager suffix comes first, and an inactive contact adds a second grey
                // suffix. setTextWithSuffix gets the name, an ellipsis string and the suffixes.
                ArrayList<Suffix> suffixArrayList = new ArrayList<Suffix>();
                suffixArrayList.add(
                        new Suffix(context.getString(R.string.department_manager_with_bracket), context.getResources()
                                .getColor(R.color.text_contact_grey)));
                if (contact instanceof Contact && !contact.isIs_active()) {
                    suffixArrayList.add(new Suffix(context.getString(R.string.not_active_with_bracket),
                            context.getResources().getColor(R.color.text_contact_grey)));
                }
                Suffix[] suffixes = new Suffix[suffixArrayList.size()];
                suffixArrayList.toArray(suffixes);
                nameView.setTextWithSuffix(contact.getName(), "...", suffixes);
            }
        } else {
            super.updateName(contact);
        }
    }
}
