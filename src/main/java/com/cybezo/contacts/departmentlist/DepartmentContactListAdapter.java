/*
 * Feeds a list view with department rows, then a single divider row when at least one department
 * exists, then contact rows. Position arithmetic in getCount, getItem and getItemViewType follows
 * that layout. getView inflates or recycles a view per type and binds it through DepartItemHolder
 * or DepartmentContactHolder. The click, selection, checkable and director fields are
 * package-private, so those holders read them directly at bind and tap time.
 */
package com.cybezo.contacts.departmentlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cybezo.bucea.R;
import com.cybezo.contacts.holder.ContactItemHolder.OnItemClickListener;
import com.cybezo.contacts.holder.ContactItemHolder.OnItemSelectedListener;
import com.cybezo.model.Contact;
import com.cybezo.model.User;
import com.cybezo.model.department.Department;

import java.util.ArrayList;

public class DepartmentContactListAdapter extends BaseAdapter {
    /**
     * The setters copy the caller's elements into these lists instead of keeping the caller's
     * list.
     */
    private ArrayList<Department> departments = new ArrayList<Department>();
    private ArrayList<Contact> contacts = new ArrayList<Contact>();

    private LayoutInflater inflater;
    private Context context;

    /**
     * checkable picks the contact row layout and whether newly built holders use selection mode;
     * it is set only in the constructor.
     */
    boolean checkable;
    User director;
    OnItemClickListener<Contact> contactClickListener;
    OnItemSelectedListener<Contact> contactSelectedListener;
    OnItemClickListener<Department> departmentClickListener;

    public DepartmentContactListAdapter(Context context, boolean checkable) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.checkable = checkable;
    }

    public void setDepartmentClickListener(OnItemClickListener<Department> departmentClickListener) {
        this.departmentClickListener = departmentClickListener;
    }

    /**
     * Removal uses the list's equals check. A contact not in the list leaves the list unchanged
     * but still triggers a refresh.
     */
    public void removeContact(Contact contact) {
        contacts.remove(contact);
        notifyDataSetChanged();
    }

    public void setDepartments(ArrayList<Department> departments) {
        this.departments.clear();
        // A null argument leaves the departments empty, which also removes the divider row.
        if (departments != null) {
            this.departments.addAll(departments);
        }
        notifyDataSetChanged();
    }

    /**
     * director is kept for DepartmentContactHolder.updateName, which gives that user's row its
     * own name suffixes.
     */
    public void setContacts(ArrayList<Contact> contacts, User director) {
        this.contacts.clear();
        if (contacts != null && contacts.size() > 0) {
            this.contacts.addAll(contacts);
        }
        this.director = director;
        notifyDataSetChanged();
    }

    public void setContactSelectedListener(OnItemSelectedListener<Contact> contactSelectedListener) {
        this.contactSelectedListener = contactSelectedListener;
    }

    public void setContactClickListener(OnItemClickListener<Contact> contactClickListener) {
        this.contactClickListener = contactClickListener;
    }


    // Departments come first, then one divider row, then the contacts
    @Override
    public int getCount() {
        // Example: 2 departments and 3 contacts give 6 rows. Positions 0–1 are departments, 2 is
        // the divider and 3–5 are contacts. With no departments there is no divider, and the count
        // equals the contact count.
        return departments.size() > 0 ? departments.size() + contacts.size() + 1 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        int departCount = departments.size();
        if (departCount > 0) {
            if (position < departCount) {
                return departments.get(position);
            } else if (position == departCount) {
                // null marks the divider row; getView relies on it to pick the divider layout.
                return null;
            } else {
                // The divider takes one slot, so the contact index is position − departCount − 1.
                // In the example above, position 4 maps to contact 1.
                return contacts.get(position - departCount - 1);
            }
        }
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Departments are type 0, the divider is type 1 and contacts are type 2. This lets the
        // list recycle each kind of row only into rows of the same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int departCount = departments.size();
        if (departCount > 0) {
            if (position < departCount)
                return 0;
            else if (position == departCount)
                return 1;
            return 2;
        }
        return 2;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);
        Object item = getItem(position);
        if (type == 0 && item instanceof Department) {
            if (view == null) {
                view = inflater.inflate(R.layout.depart_list_item, null);
            }
            DepartItemHolder departTag;
            // A recycled view keeps its holder in the tag, so the holder and its click listener
            // are created once per view and only rebound afterwards.
            if (view.getTag() == null) {
                departTag = new DepartItemHolder(this, view);
                view.setTag(departTag);
            } else {
                departTag = (DepartItemHolder) view.getTag();
            }
            departTag.bind((Department) item, position);
        } else if (type == 1 && item == null) {
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_contact_depart_middle_divider, null);
            }
        } else if (type == 2 && item instanceof Contact) {
            if (view == null) {
                view = inflater.inflate(checkable ? R.layout.contacts_item_checkable : R.layout.contact_item_with_tag, null);
            }
            DepartmentContactHolder contactTag;
            if (view.getTag() == null) {
                contactTag = new DepartmentContactHolder(this, context, view);
                view.setTag(contactTag);
            } else {
                contactTag = (DepartmentContactHolder) view.getTag();
            }
            contactTag.bind((Contact) item, position);
        }
        return view;
    }
}
