package com.cybezo.folderlist.homelist;

/**
 * The search bar's cancel closes the search.
 */
class HomeFolderFragment$2$1 implements Runnable {
    final HomeFolderFragment$2 this$1;

    HomeFolderFragment$2$1(HomeFolderFragment$2 listener) {
        this$1 = listener;
    }

    @Override
    public void run() {
        this$1.this$0.closeSearch();
    }
}
