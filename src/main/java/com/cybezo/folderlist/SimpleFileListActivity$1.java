package com.cybezo.folderlist;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row hands its file to the activity.
 */
class SimpleFileListActivity$1 implements AdapterView.OnItemClickListener {
    final SimpleFileListActivity activity;

    SimpleFileListActivity$1(SimpleFileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onFileItemClicked(activity.items.items.get(position).convertToFile());
    }
}
