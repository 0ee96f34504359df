/*
 * Forwards a list tap to the fragment's onItemClick with the position, the adapter's item at that
 * position and the tapped row view.
 */
package com.cybezo.search.common;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a hit hands it to the fragment.
 */
class SearchBaseFragment$2 implements AdapterView.OnItemClickListener {
    final SearchBaseFragment fragment;

    SearchBaseFragment$2(SearchBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.onItemClick(position, fragment.getAdapter().getItem(position), view);
    }
}
