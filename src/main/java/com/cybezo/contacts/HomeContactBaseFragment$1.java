/*
 * Routes taps on the Contacts tab's list by the kind of item behind the row. A Department opens
 * the department list screen at that department's id, with search turned on. A Contact opens its
 * detail screen with the contact passed along. Both screens start with request code 25, so the
 * fragment's result handling cannot tell them apart by code.
 */
package com.cybezo.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cybezo.contacts.departmentlist.ContactDepartmentListActivity;
import com.cybezo.contacts.detail.ContactDetailActivity;
import com.cybezo.model.Contact;
import com.cybezo.model.department.Department;

/**
 * A department row opens the department tree there, a contact row the contact's page; both for
 * request 25.
 */
class HomeContactBaseFragment$1 implements AdapterView.OnItemClickListener {
    final HomeContactBaseFragment fragment;

    HomeContactBaseFragment$1(HomeContactBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item, as for the title row, matches neither instanceof test, so nothing starts.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Department) {
            Intent intent = new Intent(fragment.getActivity(), ContactDepartmentListActivity.class);
            intent.putExtra("department_id", ((Department) item).getId());
            intent.putExtra("need_search", true);
            fragment.startActivityForResult(intent, 25);
        } else if (item instanceof Contact) {
            Intent intent = new Intent(fragment.getActivity(), ContactDetailActivity.class);
            intent.putExtra("contact", (Contact) item);
            fragment.startActivityForResult(intent, 25);
        }
    }
}
