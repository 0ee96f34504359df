package com.cybezo.folderlist.homelist;

import android.view.View;

/**
 * The search bar's filter button. The search filter comes with file search.
 */
class HomeFolderFragment$2$2 implements View.OnClickListener {
    final HomeFolderFragment$2 this$1;

    HomeFolderFragment$2$2(HomeFolderFragment$2 listener) {
        this$1 = listener;
    }

    @Override
    public void onClick(View v) {
        throw new UnsupportedOperationException("the file search filter is not in this build");
    }
}
