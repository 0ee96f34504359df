/*
 * Extends User with department data that the JSON layer fills through setters: whether departments
 * are shown, the user's departments, the enterprise's root department and a bookmark flag. The
 * getters return the same references that were set.
 */
package com.cybezo.model.user;

import com.cybezo.model.User;
import com.cybezo.model.department.Department;

import java.util.List;

/**
 * A user with the departments the user belongs to, passed to screens under "user_detail".
 */
public class UserDetail extends User {
    /**
     * Only a flag; nothing here hides the departments when it is false, so callers check it before
     * showing them.
     */
    protected boolean department_visible;
    protected List<Department> departments;
    protected Department root_department;

    public boolean isDepartment_visible() {
        return department_visible;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public Department getRoot_department() {
        return root_department;
    }

    public void setDepartment_visible(boolean flag) {
        department_visible = flag;
    }

    public void setDepartments(List<Department> list) {
        departments = list;
    }

    public void setRoot_department(Department department) {
        root_department = department;
    }

    /**
     * Plain flag set with setIs_bookmarked; its getter keeps the field's is_ prefix, which gives
     * isIs_bookmarked.
     */
    protected boolean is_bookmarked;

    public boolean isIs_bookmarked() {
        return is_bookmarked;
    }

    public void setIs_bookmarked(boolean flag) {
        is_bookmarked = flag;
    }
}
