/*
 * Flattens two lists into one ListView: department rows at positions 0 to d-1, an optional title
 * row at d, then contact rows. The title row exists only while there are contacts, so every
 * position calculation adds titleCount. Each row type is built from its own layout, and contact
 * rows keep a ContactItemHolder in the view's tag.
 */
package com.cybezo.contacts.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.contacts.holder.ContactItemHolder;
import com.cybezo.model.Contact;
import com.cybezo.model.department.Department;

import java.util.ArrayList;

/**
 * The Contacts tab's rows: the departments, then a section title, then the contacts. getItem gives
 * the Department or Contact of a row, and null for the title.
 */
public class HomeContactListAdapter extends BaseAdapter {
    private static final int TYPE_DEPARTMENT = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_CONTACT = 2;

    private final Activity activity;
    private final ArrayList<Department> departments = new ArrayList<Department>();
    private final ArrayList<Contact> contacts = new ArrayList<Contact>();
    private String sectionTitle;

    public HomeContactListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * departments already start with root, the enterprise's root department.
     */
    public void setDepartments(ArrayList<Department> departments, Department root) {
        this.departments.clear();
        if (departments != null) {
            this.departments.addAll(departments);
        }
    }

    public void setContacts(ArrayList<Contact> contacts, String sectionTitle) {
        this.contacts.clear();
        if (contacts != null) {
            this.contacts.addAll(contacts);
        }
        this.sectionTitle = sectionTitle;
    }

    /**
     * Gives 1 when there is at least one contact, else 0, so an empty contact section shows no
     * title.
     */
    private int titleCount() {
        return contacts.isEmpty() ? 0 : 1;
    }

    /**
     * The row of the contact, or -1.
     */
    public int getContactPosition(Contact contact) {
        // Example: with 3 departments and contacts [a, b], b sits at 3 + 1 + 1 = 5. The lookup
        // uses Contact.equals.
        int index = contacts.indexOf(contact);
        return index < 0 ? -1 : departments.size() + titleCount() + index;
    }

    /**
     * Fades the row out, then runs after; with no row on screen, after runs at once.
     */
    public void animateItem(View row, Contact contact, final Runnable after) {
        // Without a visible row the callback must still run, or whatever the caller queued in it
        // would be skipped.
        if (row == null) {
            after.run();
            return;
        }
        // Alpha is not reset here; getView sets it back to 1 when the view is reused.
        row.animate().alpha(0f).setDuration(300).withEndAction(after);
    }

    @Override
    public int getCount() {
        return departments.size() + titleCount() + contacts.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < departments.size()) {
            return departments.get(position);
        }
        // Example: with 2 departments and a title, position 2 becomes -1 and gives null for the
        // title, while position 3 becomes contact 0.
        position -= departments.size() + titleCount();
        return position < 0 ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // This must match the three TYPE_ values, so a convertView is only handed back to rows of
        // its own type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < departments.size()) {
            return TYPE_DEPARTMENT;
        }
        return position == departments.size() && titleCount() > 0 ? TYPE_TITLE : TYPE_CONTACT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling the title row keeps it from being clicked, so click handlers never receive its
        // null item.
        return getItemViewType(position) != TYPE_TITLE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        int type = getItemViewType(position);
        if (type == TYPE_DEPARTMENT) {
            // A recycled view is reused as is, because the type check above ensures it came from
            // the same layout.
            View view = convertView != null ? convertView : inflater.inflate(R.layout.depart_list_item, parent, false);
            Department department = departments.get(position);
            ((TextView) view.findViewById(R.id.depart_name)).setText(department.getName());
            ((TextView) view.findViewById(R.id.depart_count)).setText(department.getUser_count() + "");
            return view;
        }
        if (type == TYPE_TITLE) {
            View view = convertView != null ? convertView : inflater.inflate(R.layout.home_contact_section_title, parent, false);
            ((TextView) view.findViewById(R.id.section_title)).setText(sectionTitle);
            return view;
        }
        View view = convertView;
        ContactItemHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.contact_item, parent, false);
            holder = new ContactItemHolder(activity, view);
            view.setTag(holder);
        } else {
            holder = (ContactItemHolder) view.getTag();
        }
        // A recycled row may still be faded by animateItem, so full opacity is restored before
        // binding.
        view.setAlpha(1f);
        holder.setData((Contact) getItem(position), false);
        return view;
    }
}
