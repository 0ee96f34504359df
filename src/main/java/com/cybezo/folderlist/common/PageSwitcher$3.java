package com.cybezo.folderlist.common;

import android.view.View;

/**
 * The action bar's back button: up one folder.
 */
class PageSwitcher$3 implements View.OnClickListener {
    final PageSwitcher this$0;

    PageSwitcher$3(PageSwitcher switcher) {
        this$0 = switcher;
    }

    @Override
    public void onClick(View v) {
        this$0.goBack();
    }
}
