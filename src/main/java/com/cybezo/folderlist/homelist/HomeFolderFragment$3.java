package com.cybezo.folderlist.homelist;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the search frame stay there, away from the list below.
 */
class HomeFolderFragment$3 implements View.OnTouchListener {
    final HomeFolderFragment this$0;

    HomeFolderFragment$3(HomeFolderFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
