/*
 * Generic list adapter for search rows. It holds its own item list, which setItems replaces and
 * addItems extends, and each change is followed by a notify. Subclasses draw each row and decide
 * whether it can be selected. The base getView marks a row as activated only when it is both
 * selectable and selected.
 */
package com.cybezo.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a search list. A selectable row shows whether it is picked as its activated state.
 */
public abstract class BaseSearchableAdapter<T> extends BaseAdapter {
    protected final Context context;
    /**
     * Final, and getItems returns this same list, so callers see later updates and may change it
     * without a notify.
     */
    private final ArrayList<T> items = new ArrayList<T>();

    public BaseSearchableAdapter(Context context) {
        this.context = context;
    }

    protected abstract boolean isSelectable(T item);

    /**
     * By default, nothing is reported as selected, so no row is activated unless a subclass
     * overrides this.
     */
    protected boolean isItemSelected(T item) {
        return false;
    }

    public abstract View getView(T item, View convertView, int position);

    public void setItems(List<T> list) {
        items.clear();
        addItems(list);
    }

    public void addItems(List<T> list) {
        // A null list adds nothing, but a notify is still sent, so setItems(null) shows an empty
        // list.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null rather than throwing. That null is then passed to the
        // subclass's getView, isSelectable and isItemSelected.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        View view = getView(item, convertView, position);
        // Reset on every bind, so a recycled view never keeps the activated state of the row it
        // showed before.
        view.setActivated(isSelectable(item) && isItemSelected(item));
        return view;
    }
}
