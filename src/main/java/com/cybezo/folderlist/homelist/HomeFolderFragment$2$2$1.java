package com.cybezo.folderlist.homelist;

import android.os.Bundle;

import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.framework.popwindowcallback.SimplePopDialogCallBack;
import com.cybezo.utils.SettingProvider;

/**
 * The filter chosen: entry 0 ("all") clears it, another saves its category. The shown list is
 * read again with it.
 */
class HomeFolderFragment$2$2$1 extends SimplePopDialogCallBack {
    final HomeFolderFragment$2$2 parent;

    HomeFolderFragment$2$2$1(HomeFolderFragment$2$2 parent, Bundle bundle) {
        super(bundle);
        this.parent = parent;
    }

    @Override
    public void onItemClick(int index, String text) {
        HomeFolderFragment home = parent.this$1.this$0;
        SettingProvider.saveFileFilter(home.activity, index == 0 ? null : text);
        PageSwitcher switcher = home.getCurrentPageSwitcher();
        if (switcher != null) {
            switcher.reload();
        }
    }
}
