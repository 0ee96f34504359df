/*
 * Holds one department of an enterprise tree as the JSON layer fills it, through its setters. Its
 * two lists link it to its ancestors and its children. sortSubDepartment reorders the children
 * list in place.
 */
package com.cybezo.model.department;

import com.cybezo.model.User;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * A department: path is its place as text, path_departments the departments from the root down
 * to it, sub_departments those under it.
 */
public class Department implements Serializable {
    protected long id;
    protected String name;
    protected String path;
    protected int user_count;
    protected User director;
    protected List<Department> path_departments;
    protected List<Department> sub_departments;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getUser_count() {
        return user_count;
    }

    public User getDirector() {
        return director;
    }

    /**
     * Returns the list that both setPath_departments and setPath_department_array write, so either
     * setter name fills it.
     */
    public List<Department> getPathDepartmentArray() {
        return path_departments;
    }

    public void setId(long l) {
        id = l;
    }

    public void setName(String s) {
        name = s;
    }

    public void setPath(String s) {
        path = s;
    }

    public void setUser_count(int i) {
        user_count = i;
    }

    public void setDirector(User user) {
        director = user;
    }

    public void setPath_departments(List<Department> list) {
        path_departments = list;
    }

    public void setSub_departments(List<Department> list) {
        sub_departments = list;
    }

    /**
     * Orders the sub-departments by name.
     */
    public void sortSubDepartment() {
        // Nothing is sorted when no children were loaded. Otherwise the list itself is reordered,
        // so every holder of this reference sees the new order, and the list must be modifiable.
        // For example, names ["b", null, "a"] become [null, "a", "b"], because a null name
        // compares as "".
        if (sub_departments != null) {
            Collections.sort(sub_departments, new Department$1());
        }
    }

    public List<Department> getSub_departments() {
        return sub_departments;
    }

    public void setPath_department_array(List<Department> list) {
        path_departments = list;
    }
}
