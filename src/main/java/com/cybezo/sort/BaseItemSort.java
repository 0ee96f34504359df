package com.cybezo.sort;

import com.cybezo.model.item.BaseItem;

/**
 * The file list's order, kept in the settings. Folders come before files whatever the order.
 */
public class BaseItemSort extends Sort<BaseItem> {

    public BaseItemSort() {
        super(Type.name, Order.asc);
    }

    @Override
    protected int compare(BaseItem i1, BaseItem i2) {
        switch (type) {
            case time:
                return compareLong(i1.getModified_at(), i2.getModified_at());
            case size:
                return compareLong(i1.getSize(), i2.getSize());
            default:
                String n1 = i1.getName() != null ? i1.getName() : "";
                String n2 = i2.getName() != null ? i2.getName() : "";
                return n1.compareToIgnoreCase(n2);
        }
    }

    private static int compareLong(Long l1, Long l2) {
        long v1 = l1 != null ? l1 : 0L;
        long v2 = l2 != null ? l2 : 0L;
        return v1 < v2 ? -1 : (v1 == v2 ? 0 : 1);
    }

    @Override
    public java.util.Comparator<BaseItem> getComparator() {
        final java.util.Comparator<BaseItem> ordered = super.getComparator();
        return new java.util.Comparator<BaseItem>() {
            @Override
            public int compare(BaseItem i1, BaseItem i2) {
                if (i1.isFolder() != i2.isFolder()) {
                    return i1.isFolder() ? -1 : 1;
                }
                return ordered.compare(i1, i2);
            }
        };
    }
}
