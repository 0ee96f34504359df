package com.cybezo.search;

import android.content.Context;

import java.util.ArrayList;

/**
 * The listeners of the searchable pickers.
 */
public class Interface {

    /**
     * Told of the whole selection when it is set at once.
     */
    public interface OnSelectedListUpdate<T> {
        void onSelectedListUpdated(ArrayList<T> items);
    }

    /**
     * Filters a list held in memory for a query.
     */
    public interface SearchListFilterable<T> {
        ArrayList<T> filter(Context context, String query);

        void onQueryChanged(String query);
    }

    /**
     * Told when a row is picked or unpicked; passedItemSize is the row's position.
     */
    public interface SelectedChangeListener<T> {
        void onSelectionChanged(T item, boolean isSelected, int passedItemSize);
    }
}
