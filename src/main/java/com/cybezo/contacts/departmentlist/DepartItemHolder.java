/*
 * Caches the name and user-count views of one department row and forwards taps on that row to the
 * adapter's department click listener, along with the department and position the row was last
 * bound to.
 */
package com.cybezo.contacts.departmentlist;

import android.view.View;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.model.department.Department;

class DepartItemHolder {
    private TextView nameView;
    private TextView countView;

    final DepartmentContactListAdapter adapter;
    Department department;
    int position;

    public DepartItemHolder(DepartmentContactListAdapter adapter, View view) {
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.depart_name);
        countView = (TextView) view.findViewById(R.id.depart_count);
        // The listener reads position and department at tap time, so a recycled row reports the
        // values from its latest bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.departmentClickListener != null)
                    adapter.departmentClickListener.onItemClick(v, position, department);
            }
        });
    }

    public void bind(Department department, int position) {
        this.department = department;
        nameView.setText(department.getName());
        countView.setText(department.getUser_count() + "");
        this.position = position;
    }
}
