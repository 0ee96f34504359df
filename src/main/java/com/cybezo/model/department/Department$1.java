package com.cybezo.model.department;

import java.util.Comparator;

/**
 * Compares departments by name; a null name comes first.
 */
class Department$1 implements Comparator<Department> {
    @Override
    public int compare(Department a, Department b) {
        String nameA = a.getName() != null ? a.getName() : "";
        String nameB = b.getName() != null ? b.getName() : "";
        return nameA.compareTo(nameB);
    }
}
