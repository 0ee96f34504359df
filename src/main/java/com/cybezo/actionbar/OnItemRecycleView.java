package com.cybezo.actionbar;

import android.view.View;

/**
 * Holds the click listener of drop-down entries.
 */
public class OnItemRecycleView {

    public interface OnItemListener {
        void onItemClick(int pos, View view);
    }
}
