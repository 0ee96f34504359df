package com.cybezo.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of search results; the subclass draws one item.
 */
public abstract class BaseSearchableAdapter<T> extends BaseAdapter {
    protected Context context;
    private final ArrayList<T> items = new ArrayList<T>();

    public BaseSearchableAdapter(Context context) {
        this.context = context;
    }

    protected abstract boolean isSelectable(T item);

    public abstract View getView(T item, View convertView, int position);

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getView(getItem(position), convertView, position);
    }
}
