/*
 * Wraps the base list view in a layout that has the department path row above the list rather than
 * inside it, and wires that row up as the path header.
 */
package com.cybezo.contacts.departmentlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.cybezo.bucea.R;

public class DepartMemberListFragment extends DepartMemberListBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_contact_depart_list_header_stay, null);
        layout.addView(super.onCreateView(inflater, container, savedInstanceState), new LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The path row here is not a list header, so createHeaderView still returns null and
        // refreshHeader adds no header row.
        initPathHeader(layout.findViewById(R.id.layout_department_title));
        return layout;
    }
}
