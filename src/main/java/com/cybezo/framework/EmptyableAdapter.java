/*
 * List adapter that counts and indexes dataList, uses the position as the row id, and leaves
 * building each row to the subclass through getItemView.
 */
package com.cybezo.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over dataList whose rows come from getItemView.
 */
public abstract class EmptyableAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> dataList = new ArrayList<T>();

    public EmptyableAdapter(Context context) {
        this.context = context;
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // A null dataList counts as zero rows, so the list shows as empty.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }
}
