/*
 * Orders file-list items by name, modification time or size, and defaults to name ascending.
 * compare handles one type, and the base comparator flips its sign for desc. getComparator wraps
 * that comparator, so folders stay first in both directions while the chosen order applies within
 * folders and within files.
 */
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
    protected int compare(BaseItem item1, BaseItem item2) {
        switch (type) {
            case time:
                return compareLong(item1.getModified_at(), item2.getModified_at());
            case size:
                return compareLong(item1.getSize(), item2.getSize());
            default:
                // Null names sort as empty strings, so they come first in ascending order.
                String n1 = item1.getName() != null ? item1.getName() : "";
                String n2 = item2.getName() != null ? item2.getName() : "";
                return n1.compareToIgnoreCase(n2);
        }
    }

    private static int compareLong(Long l1, Long l2) {
        // Null times or sizes count as 0; for example, a null size ties with a size of 0 and comes
        // before a size of 1.
        long v1 = l1 != null ? l1 : 0L;
        long v2 = l2 != null ? l2 : 0L;
        // Compares directly instead of subtracting, which could overflow when the two longs are
        // far apart.
        return v1 < v2 ? -1 : (v1 == v2 ? 0 : 1);
    }

    @Override
    public java.util.Comparator<BaseItem> getComparator() {
        final java.util.Comparator<BaseItem> ordered = super.getComparator();
        return new java.util.Comparator<BaseItem>() {
            @Override
            public int compare(BaseItem item1, BaseItem item2) {
                // This check sits outside the desc-aware comparator, so desc never puts files
                // before folders.
                if (item1.isFolder() != item2.isFolder()) {
                    return item1.isFolder() ? -1 : 1;
                }
                return ordered.compare(item1, item2);
            }
        };
    }
}
