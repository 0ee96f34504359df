/*
 * The removal step built by removeItems. It runs once the rows have faded, or at once when no rows
 * are on screen.
 */
package com.cybezo.folderlist.adapter;

import android.view.View;

import com.cybezo.model.item.BaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The removed items leave the list once their rows have faded.
 */
class FileListAdapter$3 implements Runnable {
    final FileListAdapter adapter;
    final ArrayList<View> val$rowViews;
    final List<BaseItem> val$items;
    final Runnable val$onDone;

    FileListAdapter$3(FileListAdapter adapter, ArrayList<View> rowViews, List<BaseItem> items, Runnable onDone) {
        this.adapter = adapter;
        this.val$rowViews = rowViews;
        this.val$items = items;
        this.val$onDone = onDone;
    }

    @Override
    public void run() {
        adapter.removeNow(val$items);
        // The adapter reuses row views, so their alpha goes back to 1; otherwise a recycled row
        // would stay invisible.
        for (View row : val$rowViews) {
            row.setAlpha(1f);
        }
        // onDone is optional and runs after the list has changed.
        if (val$onDone != null) {
            val$onDone.run();
        }
    }
}
