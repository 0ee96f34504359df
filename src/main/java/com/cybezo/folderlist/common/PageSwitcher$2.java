package com.cybezo.folderlist.common;

import com.cybezo.folderlist.PageResourceLoadedListener;

/**
 * A page has loaded: the host's listener and the switch listener hear of it.
 */
class PageSwitcher$2 implements PageResourceLoadedListener {
    final PageSwitcher this$0;

    PageSwitcher$2(PageSwitcher switcher) {
        this$0 = switcher;
    }

    @Override
    public void onResourceLoaded(int count, boolean loaded) {
        if (this$0.pageLoadedListener != null) {
            this$0.pageLoadedListener.onResourceLoaded(count, loaded);
        }
        if (this$0.switchListener != null) {
            int index = this$0.getItems().size() - 1;
            this$0.switchListener.onPageSwitched(index, this$0.getPageView(index), loaded);
        }
    }
}
