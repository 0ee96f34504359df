package com.cybezo.folderlist.homelist;

import android.view.View;

/**
 * The tab's name in the action bar opens the list of tabs.
 */
class HomeFolderFragment$1 implements View.OnClickListener {
    final HomeFolderFragment this$0;

    HomeFolderFragment$1(HomeFolderFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void onClick(View v) {
        this$0.showDropdownMenu(v);
    }
}
