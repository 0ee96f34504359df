package com.cybezo.folderlist.common;

import android.view.View;

import com.cybezo.actionbar.OnItemRecycleView;
import com.cybezo.model.item.FolderItem;

import java.util.ArrayList;

/**
 * A folder chosen from the path: the path is cut after it and it is shown.
 */
class PageSwitcher$4$1 implements OnItemRecycleView.OnItemListener {
    final PageSwitcher$4 this$1;
    final ArrayList<FolderItem> val$path;

    PageSwitcher$4$1(PageSwitcher$4 listener, ArrayList<FolderItem> path) {
        this$1 = listener;
        val$path = path;
    }

    @Override
    public void onItemClick(int pos, View view) {
        this$1.this$0.showPath(new ArrayList<FolderItem>(val$path.subList(0, pos + 1)));
    }
}
