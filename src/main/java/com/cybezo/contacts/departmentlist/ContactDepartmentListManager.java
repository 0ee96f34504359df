package com.cybezo.contacts.departmentlist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cybezo.framework.BaseActivity;
import com.cybezo.model.department.Department;
import com.cybezo.widget.fragmentslide.FragSlideContainerView;

import java.util.ArrayList;

/**
 * Keeps the stack of opened departments and one level fragment for each in the slide container.
 * Only the top level is shown; a level loads once its view is up.
 */
public abstract class ContactDepartmentListManager {
    private BaseActivity activity;
    private FragSlideContainerView container;
    private FragmentManager fragmentManager;
    private ArrayList<Department> departments = new ArrayList<Department>();
    private ArrayList<DepartMemberListBaseFragment> fragments = new ArrayList<DepartMemberListBaseFragment>();

    protected abstract DepartMemberListBaseFragment buildMemberFragment(int position, Department department, boolean recreate);

    public void attach(BaseActivity activity, FragSlideContainerView container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Starts the stack anew with the given departments, the last one on top.
     */
    public void setDepartments(ArrayList<Department> departments, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commit();
        this.departments.clear();
        fragments.clear();
        for (Department department : departments) {
            push(department);
        }
    }

    /**
     * A department already on the stack is gone back to; any other one is opened above the top.
     */
    public void openDepartment(Department department, boolean alwaysCreateNew) {
        if (!alwaysCreateNew && indexOf(department) >= 0) {
            backTo(department);
        } else {
            push(department);
        }
    }

    public Fragment getCurrentFragment() {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    public ArrayList<Department> getDepartmentStack() {
        return departments;
    }

    /**
     * Closes every level above the department's and shows its level again.
     */
    public void backTo(Department department) {
        int index = indexOf(department);
        if (index < 0 || index == departments.size() - 1) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        while (departments.size() > index + 1) {
            transaction.remove(fragments.remove(fragments.size() - 1));
            departments.remove(departments.size() - 1);
        }
        transaction.show(fragments.get(index)).commit();
        activity.updateActionBar();
    }

    public Iterable<DepartMemberListBaseFragment> getFragments() {
        return fragments;
    }

    private int indexOf(Department department) {
        for (int i = 0; i < departments.size(); i++) {
            // A level's own department has its real id once loaded; the first may start as 0.
            Department shown = fragments.get(i).getDepartment();
            if (departments.get(i).getId() == department.getId() || (shown != null && shown.getId() == department.getId())) {
                return i;
            }
        }
        return -1;
    }

    private void push(Department department) {
        final DepartMemberListBaseFragment fragment = buildMemberFragment(departments.size(), department, false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragments.isEmpty()) {
            transaction.hide(fragments.get(fragments.size() - 1));
        }
        transaction.add(container.getId(), fragment).commit();
        departments.add(department);
        fragments.add(fragment);
        activity.updateActionBar();
        container.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.getView() != null) {
                    fragment.reload();
                }
            }
        });
    }
}
