package com.cybezo.folderlist.homelist;

import com.cybezo.anim.DropdownMenuMaker;

/**
 * A tab chosen from the list of tabs is shown on the main thread.
 */
class HomeFolderFragment$6 implements DropdownMenuMaker.OnMenuSelected {
    final HomeFolderFragment this$0;

    HomeFolderFragment$6(HomeFolderFragment fragment) {
        this$0 = fragment;
    }

    @Override
    public void onSelected(Object data, String title) {
        this$0.handler.post(new HomeFolderFragment$6$1(this, data, title));
    }
}
