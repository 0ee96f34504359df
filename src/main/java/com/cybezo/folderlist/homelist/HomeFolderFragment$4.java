package com.cybezo.folderlist.homelist;

import android.view.View;

import com.cybezo.utils.SystemHelper;

/**
 * A tap on the search frame hides the keyboard.
 */
class HomeFolderFragment$4 implements View.OnClickListener {
    final HomeFolderFragment this$0;

    HomeFolderFragment$4(HomeFolderFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void onClick(View v) {
        SystemHelper.hideSoftInput(v);
    }
}
