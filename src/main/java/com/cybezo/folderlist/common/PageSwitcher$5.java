/*
 * Add menu callback that picks the action by the clicked entry's text: the create-folder string
 * opens the shown page's create-folder dialog, the upload string opens the system file chooser,
 * and any other text does nothing.
 */
package com.cybezo.folderlist.common;

import android.os.Bundle;

import com.cybezo.bucea.R;
import com.cybezo.framework.popwindowcallback.SimplePopDialogCallBack;

/**
 * An entry of the add menu: New folder or Upload.
 */
class PageSwitcher$5 extends SimplePopDialogCallBack {
    final PageSwitcher this$0;

    PageSwitcher$5(PageSwitcher switcher, Bundle bundle) {
        super(bundle);
        this.this$0 = switcher;
    }

    @Override
    public void onItemClick(int index, String text) {
        if (this$0.getString(R.string.create_folder).equals(text)) {
            this$0.createFolder();
        } else if (this$0.getString(R.string.upload).equals(text)) {
            this$0.chooseUploadFiles();
        }
    }
}
