package com.cybezo.sort;

import java.io.Serializable;
import java.util.Comparator;

/**
 * An order by name, time or size, ascending or descending. Subclasses compare in ascending
 * order; getComparator turns it round for desc.
 */
public abstract class Sort<T> implements Serializable {

    public enum Type {
        name, time, size
    }

    public enum Order {
        asc, desc
    }

    public Type type;
    public Order order;

    public Sort(Type type, Order order) {
        this.type = type;
        this.order = order;
    }

    protected abstract int compare(T t1, T t2);

    public Comparator<T> getComparator() {
        return new Comparator<T>() {
            @Override
            public int compare(T t1, T t2) {
                int result = Sort.this.compare(t1, t2);
                return order == Order.desc ? -result : result;
            }
        };
    }
}
